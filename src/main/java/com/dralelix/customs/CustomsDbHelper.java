/*
 * Manages one SQLite database of customs data: a guide table of parts and articles, a news table,
 * and a tariff table with its HS code tables. The constructor opens the database at once. For each
 * of three import flags that still equals "0", it drops and recreates the matching tables, so data
 * still to be imported lands in empty tables. onCreate builds every table on first use, and
 * onUpgrade drops and rebuilds them all. Each read method runs one query, walks the cursor from
 * the first row to past the last, copies chosen columns into model objects or a string, and closes
 * the cursor, ignoring any error from close.
 */
package com.dralelix.customs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dralelix.customs.models.BasicItem;
import com.dralelix.customs.models.NewsItem;
import com.dralelix.customs.models.TarItem;

import java.util.ArrayList;
import java.util.List;

public class CustomsDbHelper extends SQLiteOpenHelper
{

	/**
	 * Name of the file that holds every table below; changing it makes the helper open a new,
	 * empty database.
	 */
	public static final String DATABASE_NAME = "customs_guaide.db";
	Context	context;
	public CustomsDbHelper(Context context)
	{
		// Version 1 is passed. onUpgrade runs only when this number is raised above the version
		// stored in the file, and it then discards every table.
		super(context,DATABASE_NAME ,null , 1);
		this.context = context;
		// Opening the database here runs onCreate on a new file before the flag checks below, so
		// those checks work on tables that already exist.
		SQLiteDatabase db = this.getWritableDatabase();
	       	        
        // tables whose data has not been imported yet are recreated empty
        if (ImportFlags.getImported(context).equalsIgnoreCase("0")) {
        	db.execSQL("DROP TABLE IF EXISTS customs_guide");

	        String TABLE_CREATE_SCRIPT = "create table customs_guide (id integer primary key, part text,key text,article text, sec_L1 text,sec_L2 text ,sec_L3 text ,art_no text ,txt text ,law text , rem text)";
	        db.execSQL(TABLE_CREATE_SCRIPT);
        }
        
     // Drop older table if existed
        if (ImportFlags.getNewsCreated(context).equalsIgnoreCase("0")) {
        	db.execSQL("DROP TABLE IF EXISTS customs_news");
            db.execSQL("CREATE TABLE customs_news ( ID INTEGER PRIMARY KEY AUTOINCREMENT  ,NEWS_ID TEXT   , NEWS_DATE TEXT , NEWS_TITLE TEXT ,NEWS_DETAIL TEXT ,NEWS_ARTICLE TEXT , NEWS_IMAGE_URL TEXT )");
        }
        
        // When the tariff flag is "0", the tariff table and the five HS code tables are dropped
        // and recreated empty. All three tar_all indexes are dropped before the table, and the SEC
        // and CHAPTER indexes are created again.
        if (ImportFlags.getTariffImported(context).equalsIgnoreCase("0")) {
        	
        	
        	db.execSQL("DROP INDEX IF EXISTS TARALL_SEC_INDEX");
        	db.execSQL("DROP INDEX IF EXISTS TARALL_CHAPTER_INDEX");
        	db.execSQL("DROP INDEX IF EXISTS TARALL_C_I_CR_INDEX");
        	
        	db.execSQL("DROP TABLE IF EXISTS tar_all");
        	db.execSQL("CREATE TABLE tar_all ( ID INTEGER PRIMARY KEY  , SEC TEXT , CHAPTER TEXT , ITEM TEXT , HS TEXT , HASH TEXT , KEY_SEC TEXT , KEY_SEC_REM TEXT , KEY_C_REM TEXT , KEY_CH TEXT , KEY_HS TEXT , KEY_ITEM TEXT , ARDES TEXT , ENDES TEXT , UNIT TEXT , RATE TEXT ) ");
        	db.execSQL("CREATE INDEX TARALL_SEC_INDEX ON tar_all(SEC)");
        	db.execSQL("CREATE INDEX TARALL_CHAPTER_INDEX  ON tar_all(CHAPTER)");
        	db.execSQL("DROP TABLE IF EXISTS UNHS1TAB");
        	db.execSQL("CREATE TABLE UNHS1TAB ( HS1_COD TEXT PRIMARY KEY , HS1_DSC TEXT ) ");
        	db.execSQL("DROP TABLE IF EXISTS UNHS2TAB");
        	db.execSQL("CREATE TABLE UNHS2TAB ( HS2_COD TEXT PRIMARY KEY , HS2_DSC TEXT , HS1_COD TEXT )");
        	db.execSQL("DROP TABLE IF EXISTS UNHS4TAB");
        	db.execSQL("CREATE TABLE UNHS4TAB ( HS4_COD TEXT PRIMARY KEY , HS4_DSC TEXT , HS2_COD TEXT )");
        	db.execSQL("DROP TABLE IF EXISTS UNHS6TAB");
        	db.execSQL("CREATE TABLE UNHS6TAB ( HS6_COD TEXT PRIMARY KEY , HS6_DSC TEXT , HS4_COD TEXT )");
        	db.execSQL("DROP TABLE IF EXISTS UNTARTAB");
        	db.execSQL("CREATE TABLE UNTARTAB ( TAR_ID INTEGER PRIMARY KEY AUTOINCREMENT , HS6_COD TEXT , TAR_DSC TEXT , EEA_DOV TEXT , EEA_EOV TEXT , UOM_COD1 TEXT , UOM_COD2 TEXT , TAR_T01 TEXT , TAR_T02 TEXT , TAR_T03 TEXT , TAR_T04 TEXT ) ");
        	
        }
		
	}

	/**
	 * Deleting before inserting keeps one row per NEWS_ID. Because ID is AUTOINCREMENT, a re-saved
	 * item gets a new, larger ID and so counts as newest in getLatestNews. Returns the new row id,
	 * or -1 if the insert fails, as SQLiteDatabase.insert does. NEWS_ARTICLE is never set and
	 * stays null.
	 */
	public long saveNews(String newsId, String title, String newsDetail, String date, String imageURL)
	{
		// replace any stored news item with the same id
		ContentValues contentValues = new ContentValues();
		contentValues.put("NEWS_ID", newsId);
		contentValues.put("NEWS_TITLE", title);
		contentValues.put("NEWS_DATE", date);
		contentValues.put("NEWS_DETAIL", newsDetail);
		contentValues.put("NEWS_IMAGE_URL", imageURL);
		SQLiteDatabase database = this.getWritableDatabase();
		database.delete("customs_news", "NEWS_ID =?", new String[] {newsId});
		return database.insert("customs_news", null, contentValues);

	}
	
	/**
	 * Builds one text block from the section and chapter remark rows of section sec, in ID order,
	 * with a line separator after each row. Returns an empty string when no row matches.
	 */
	public String getRemarks(String sec)
	{
		String query =  "SELECT *  FROM tar_all  WHERE SEC=?  AND (KEY_SEC_REM='true' OR  KEY_C_REM='true')  Order by ID";
		SQLiteDatabase database = this.getWritableDatabase();
		StringBuffer sb = new StringBuffer("");
		Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(sec)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			
			// Rows whose ARDES starts with this prefix and that carry a non-empty CHAPTER get " :
			// " and the chapter appended. TextUtils.isEmpty treats null and "" alike.
			if(cursor.getString(cursor.getColumnIndex("ARDES")).startsWith("ملاحظ") && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("CHAPTER"))) ){		
				// The regex matches a literal backslash followed by n, so stored text such as a\nb
				// becomes two lines joined by the platform separator.
				sb.append((cursor.getString(cursor.getColumnIndex("ARDES")) + " : " +cursor.getString(cursor.getColumnIndex("CHAPTER"))).replaceAll("\\\\n", System.getProperty("line.separator")));	
			}
			else
			{
				sb.append(cursor.getString(cursor.getColumnIndex("ARDES")).replaceAll("\\\\n", System.getProperty("line.separator")));				
			}			
			sb.append(System.getProperty("line.separator"));
			cursor.moveToNext();
        }
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}		
		return sb.toString();

	}

	/**
	 * Lists guide rows whose key is 'part', taking the id from the part column and the text from
	 * txt. No ORDER BY is given, so rows come in whatever order SQLite returns.
	 */
	public ArrayList<BasicItem> getParts()
	{

		ArrayList<BasicItem> allParts = new ArrayList<BasicItem>();
		SQLiteDatabase database = this.getReadableDatabase();
		String query = "select * from customs_guide where key='part'" ;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BasicItem section = new BasicItem();
			section.setId(cursor.getString(cursor.getColumnIndex("part")));
			section.setDesc(cursor.getString(cursor.getColumnIndex("txt")));
			
			allParts.add(section);	
		    cursor.moveToNext();
        }
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allParts ;
		
	}
	
	
	/**
	 * Section headings: each tar_all row with KEY_SEC 'true' becomes an item with SEC as its id
	 * and ARDES as its text.
	 */
	public ArrayList<BasicItem> getKeySections(Context context)
	{
		ArrayList<BasicItem> allRecords = new ArrayList<BasicItem>();
		String query = "select * from  tar_all WHERE KEY_SEC='true'";
		SQLiteDatabase database = this.getWritableDatabase();
	
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BasicItem section = new BasicItem();
			
			section.setId(cursor.getString(cursor.getColumnIndex("SEC")));
			section.setDesc(cursor.getString(cursor.getColumnIndex("ARDES")));
			
			allRecords.add(section);
			
			cursor.moveToNext();
			
        }
		
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allRecords;
	}
	
	
	/**
	 * Chapter headings of one section, with CHAPTER as the id. A sec with no matching rows yields
	 * an empty list.
	 */
	public ArrayList<BasicItem> getChapters(Context context , String sec)
	{
		
		String query = "select * from  tar_all WHERE SEC=?  AND KEY_CH='true'";
		ArrayList<BasicItem> allRecords = new ArrayList<BasicItem>();
		SQLiteDatabase database = this.getWritableDatabase();
	
		Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(sec)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BasicItem section = new BasicItem();
			
			section.setId(cursor.getString(cursor.getColumnIndex("CHAPTER")));
			section.setDesc(cursor.getString(cursor.getColumnIndex("ARDES")));
			
			allRecords.add(section);
			
			cursor.moveToNext();
			
        }
		
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allRecords;
	}
	
	
	
	public ArrayList<TarItem> getItems(Context context, String chapter)
	{
		// Keeps rows of the chapter whose ITEM begins with the chapter code, leaving out heading
		// and chapter-remark rows. For chapter "01", LIKE "01%" keeps ITEM "0101" but not "1001".
		// In SQL, != against NULL is never true, so rows with a NULL KEY_CH or KEY_C_REM are left
		// out too. Rows are sorted by ITEM, then by HS.
		String query = "select * from  tar_all WHERE CHAPTER=?  AND KEY_CH !='true'  AND ITEM LIKE ?  AND KEY_C_REM !='true'  ORDER BY ITEM, HS";
		ArrayList<TarItem> allRecords = new ArrayList<TarItem>();
		SQLiteDatabase database = this.getWritableDatabase();
	
		// The second argument is the LIKE pattern, so any % or _ inside chapter acts as a
		// wildcard.
		Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(chapter), chapter + "%"});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			
			TarItem item = new TarItem();
			item.setKeyItem(cursor.getString(cursor.getColumnIndex("KEY_ITEM")));
			item.setItem(cursor.getString(cursor.getColumnIndex("ITEM")));
			item.setSec(cursor.getString(cursor.getColumnIndex("SEC")));
			item.setRate(cursor.getString(cursor.getColumnIndex("RATE")));
			
			item.setUnit(cursor.getString(cursor.getColumnIndex("UNIT")));
			item.setKeyCh(cursor.getString(cursor.getColumnIndex("KEY_CH")));
			item.setHash(cursor.getString(cursor.getColumnIndex("HASH")));
			item.setHs(cursor.getString(cursor.getColumnIndex("HS")));
			item.setKeyHs(cursor.getString(cursor.getColumnIndex("KEY_HS")));
			
			item.setChapter(cursor.getString(cursor.getColumnIndex("CHAPTER")));
			item.setArdes(cursor.getString(cursor.getColumnIndex("ARDES")));
			
			allRecords.add(item);
			
			cursor.moveToNext();
			
        }
		
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allRecords;
	}
	

	/**
	 * Article headings (key 'art') of one part, with the article column as the id and txt as the
	 * text.
	 */
	public ArrayList<BasicItem> getArticles(String part)
	{

		ArrayList<BasicItem> allArticles = new ArrayList<BasicItem>();
		SQLiteDatabase database = this.getReadableDatabase();
		String query = "select * from customs_guide where part =?  and key='art'" ;
		Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(part)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BasicItem section = new BasicItem();
			section.setId(cursor.getString(cursor.getColumnIndex("article")));
			section.setDesc(cursor.getString(cursor.getColumnIndex("txt")));
			
			allArticles.add(section);	
		    cursor.moveToNext();
        }
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allArticles ;
		
	}
	
	
	/**
	 * Returns at most 15 news items, oldest first among them. An empty table gives an empty list.
	 */
	public List<NewsItem> getLatestNews(Context context)
	{
		ArrayList<NewsItem> allRecords = new ArrayList<NewsItem>();		
		SQLiteDatabase database = this.getReadableDatabase();
		// Takes the 15 largest IDs, the rows saved last, and lists them in ID order.
		Cursor cursor = database.rawQuery("select * from (select * from customs_news ORDER BY ID DESC LIMIT 15) ORDER BY ID", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NewsItem m = new NewsItem();
			m.setTitle(cursor.getString(cursor.getColumnIndex("NEWS_TITLE")));
			m.setDetail(cursor.getString(cursor.getColumnIndex("NEWS_DETAIL")));
			m.setImageUrl(cursor.getString(cursor.getColumnIndex("NEWS_IMAGE_URL")));
			m.setDate(cursor.getString(cursor.getColumnIndex("NEWS_DATE")));
			m.setId(cursor.getString(cursor.getColumnIndex("NEWS_ID")));
			allRecords.add(m);		
			cursor.moveToNext();
		}
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		
		return allRecords;
	}
	

	/**
	 * Returns every row sharing art_no except the 'art' heading itself, that is, the entries below
	 * one article. Each item gets art_no as its id, so items differ only by their text. Rows with
	 * a NULL key are also left out, since <> against NULL is not true.
	 */
	public ArrayList<BasicItem> getSubArticles(String artNo)
	{
		
		ArrayList<BasicItem> allArticles = new ArrayList<BasicItem>();
		SQLiteDatabase database = this.getReadableDatabase();
		String query = "select * from customs_guide where art_no =? and key <>'art'" ;
		Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(artNo)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BasicItem section = new BasicItem();
			section.setId(cursor.getString(cursor.getColumnIndex("art_no")));
			section.setDesc(cursor.getString(cursor.getColumnIndex("txt")));
			
			allArticles.add(section);	
		    cursor.moveToNext();
			
        }
		try
		{
			cursor.close();
		} catch (Exception ex)
		{
		}
		return allArticles ;
		
	}
	

	/**
	 * Runs only when the database file is first made, and builds every table. The composite index
	 * covers the columns that getItems filters on.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		String TABLE_CREATE_SCRIPT = "create table customs_guide (id integer primary key, part text,key text,article text, sec_L1 text,sec_L2 text ,sec_L3 text ,art_no text ,txt text ,law text , rem text)";
        db.execSQL(TABLE_CREATE_SCRIPT);
        
        db.execSQL("CREATE TABLE customs_news ( ID INTEGER PRIMARY KEY AUTOINCREMENT  ,NEWS_ID TEXT   , NEWS_DATE TEXT , NEWS_TITLE TEXT ,NEWS_DETAIL TEXT ,NEWS_ARTICLE TEXT , NEWS_IMAGE_URL TEXT )");
        
        db.execSQL("CREATE TABLE tar_all ( ID INTEGER PRIMARY KEY  , SEC TEXT , CHAPTER TEXT , ITEM TEXT , HS TEXT , HASH TEXT , KEY_SEC TEXT , KEY_SEC_REM TEXT , KEY_C_REM TEXT , KEY_CH TEXT , KEY_HS TEXT , KEY_ITEM TEXT , ARDES TEXT , ENDES TEXT , UNIT TEXT , RATE TEXT ) ");
        db.execSQL("CREATE INDEX TARALL_SEC_INDEX ON tar_all(SEC)");
        db.execSQL("CREATE INDEX TARALL_CHAPTER_INDEX  ON tar_all(CHAPTER)");
        db.execSQL("CREATE INDEX TARALL_C_I_CR_INDEX ON tar_all(CHAPTER , KEY_CH , ITEM , KEY_C_REM )");
    	
    	db.execSQL("CREATE TABLE UNHS1TAB ( HS1_COD TEXT PRIMARY KEY , HS1_DSC TEXT ) ");
    	db.execSQL("CREATE TABLE UNHS2TAB ( HS2_COD TEXT PRIMARY KEY , HS2_DSC TEXT , HS1_COD TEXT )");
    	db.execSQL("CREATE TABLE UNHS4TAB ( HS4_COD TEXT PRIMARY KEY , HS4_DSC TEXT , HS2_COD TEXT )");
    	db.execSQL("CREATE TABLE UNHS6TAB ( HS6_COD TEXT PRIMARY KEY , HS6_DSC TEXT , HS4_COD TEXT )");
    	db.execSQL("CREATE TABLE UNTARTAB ( TAR_ID INTEGER PRIMARY KEY AUTOINCREMENT , HS6_COD TEXT , TAR_DSC TEXT , EEA_DOV TEXT , EEA_EOV TEXT , UOM_COD1 TEXT , UOM_COD2 TEXT , TAR_T01 TEXT , TAR_T02 TEXT , TAR_T03 TEXT , TAR_T04 TEXT ) ");
        
	}

	/**
	 * Drops every table, news included, and onCreate rebuilds them all empty. The import flags are
	 * left unchanged here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS customs_news");
		db.execSQL("DROP TABLE IF EXISTS customs_guide");
		db.execSQL("DROP INDEX IF EXISTS TARALL_SEC_INDEX");
    	db.execSQL("DROP INDEX IF EXISTS TARALL_CHAPTER_INDEX");
    	db.execSQL("DROP INDEX IF EXISTS TARALL_C_I_CR_INDEX");    	
    	db.execSQL("DROP TABLE IF EXISTS tar_all");
    	db.execSQL("DROP TABLE IF EXISTS UNHS1TAB");
    	db.execSQL("DROP TABLE IF EXISTS UNHS2TAB");
    	db.execSQL("DROP TABLE IF EXISTS UNHS4TAB");
    	db.execSQL("DROP TABLE IF EXISTS UNHS6TAB");
    	db.execSQL("DROP TABLE IF EXISTS UNTARTAB");
		
		onCreate(db);
	}

}
