package com.google.firebase.database;

/**
 * Stand-in for a Firebase read error. The in-memory database never cancels a read.
 */
public class DatabaseError {
    private final int code;

    public DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
