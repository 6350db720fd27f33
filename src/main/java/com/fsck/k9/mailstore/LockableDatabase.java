/*
 * Wraps an SQLiteOpenHelper behind a read-write lock. execute takes the shared read lock, so many
 * callbacks can run at once, while delete takes the exclusive write lock, so it waits for running
 * callbacks and holds new ones back. After delete, a flag makes every later execute fail. Callback
 * and database failures are turned into MessagingException in one place.
 */
package com.fsck.k9.mailstore;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import com.fsck.k9.mail.MessagingException;

/**
 * A database that is worked on only through {@link #execute}: any number of callers at a time,
 * while {@link #delete()} waits for them and keeps new ones out.
 */
public class LockableDatabase {

    /**
     * Work done on the open database.
     */
    public interface DbCallback<T> {
        T doDbWork(SQLiteDatabase db) throws WrappedException, MessagingException;
    }

    /**
     * Carries a checked exception out of {@link DbCallback#doDbWork}; {@link #execute} unwraps it.
     */
    public static class WrappedException extends RuntimeException {
        public WrappedException(Exception cause) {
            super(cause);
        }
    }

    private final SQLiteOpenHelper mHelper;
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Written only under the write lock and read under the read lock, so every execute that starts
     * after delete sees it.
     */
    private boolean mDeleted;

    public LockableDatabase(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Runs the callback on the database, inside one transaction when {@code transactional}.
     * Failures of the database or of the callback come out as {@link MessagingException}.
     */
    public <T> T execute(boolean transactional, DbCallback<T> callback) throws MessagingException {
        mLock.readLock().lock();
        try {
            if (mDeleted) {
                throw new MessagingException("The database " + mHelper.getDatabaseName() + " has been deleted");
            }
            SQLiteDatabase db = mHelper.getWritableDatabase();
            if (transactional) {
                db.beginTransaction();
            }
            try {
                T result = callback.doDbWork(db);
                if (transactional) {
                    // Marked successful only after the callback returns normally; any exception
                    // skips this, and endTransaction then rolls back.
                    db.setTransactionSuccessful();
                }
                return result;
            } finally {
                if (transactional) {
                    db.endTransaction();
                }
            }
        } catch (WrappedException e) {
            Throwable cause = e.getCause();
            if (cause instanceof MessagingException) {
                // A wrapped MessagingException is rethrown as itself; any other cause is wrapped
                // once.
                throw (MessagingException) cause;
            }
            throw new MessagingException("Database work failed", cause);
        } catch (RuntimeException e) {
            throw new MessagingException("Database work failed: " + e.getMessage(), e);
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Closes the database and deletes its file; later {@link #execute} calls fail.
     */
    public void delete() {
        mLock.writeLock().lock();
        try {
            // The helper is closed before its file is removed.
            mHelper.close();
            String name = mHelper.getDatabaseName();
            if (name != null) {
                // Android's deleteDatabase also removes the journal and WAL files that sit beside
                // the database.
                android.database.sqlite.SQLiteDatabase.deleteDatabase(new File(name));
            }
            mDeleted = true;
        } finally {
            mLock.writeLock().unlock();
        }
    }
}
