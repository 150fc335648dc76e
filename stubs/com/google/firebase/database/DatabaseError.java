/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. An error handed to onCancelled: in the stand-in, that the database file could not be
 * read or parsed.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;
    private final Throwable cause;

    DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }

    /**
     * The stand-in's exception type: returned by toException() and thrown by
     * DataSnapshot.getValue(Class) when a value can't be converted.
     */
    public static class DatabaseException extends RuntimeException {

        DatabaseException(String message) {
            super(message);
        }

        DatabaseException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
