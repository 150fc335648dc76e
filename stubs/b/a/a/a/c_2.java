// Stand-in for the section type of a sectioned RecyclerView adapter library that no registry
// serves, kept under the name the app uses. A section has a header layout and a row layout; the
// subclass gives the row count and creates and binds the header and row holders. See b_2.
package b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class c_2 {
    final int headerLayoutId;
    final int itemLayoutId;

    public c_2(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    /** Number of rows under the header. */
    public abstract int a();

    /** Holder for the inflated header layout. */
    public abstract RecyclerView.ViewHolder b(View view);

    /** Binds the header. */
    public abstract void a(RecyclerView.ViewHolder holder);

    /** Holder for an inflated row layout. */
    public abstract RecyclerView.ViewHolder a(View view);

    /** Binds the row at position (0 = first row under the header). */
    public abstract void a(RecyclerView.ViewHolder holder, int position);
}
