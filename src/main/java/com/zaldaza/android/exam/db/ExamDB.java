package com.zaldaza.android.exam.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;

import com.zaldaza.android.utilcode.util.Utils;

/**
 * The exam database ("exam.db"), holding the accounting subjects of the bookkeeping quizzes. It is
 * opened through the support SQLite helper, without Room's generated code. The file is created on
 * first use; changing a table needs a higher VERSION and a step in onUpgrade.
 */
public class ExamDB {
    private static final String NAME = "exam.db";
    private static final int VERSION = 1;
    private static final Object lock = new Object();
    private static ExamDB instance;

    private final SupportSQLiteOpenHelper openHelper;
    private final SubjectDao subjectDao;

    private ExamDB(Context context) {
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(NAME)
                .callback(new SupportSQLiteOpenHelper.Callback(VERSION) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Same columns as the Subject entity; code is the key.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `Subject` (`code` TEXT NOT NULL, `parentCode` TEXT, `name` TEXT, PRIMARY KEY(`code`))");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        // The subjects are only a cache of the server's list, so an old table is
                        // simply rebuilt and refilled by the next sync.
                        db.execSQL("DROP TABLE IF EXISTS `Subject`");
                        onCreate(db);
                    }
                })
                .build();
        openHelper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        subjectDao = new SubjectDao(openHelper);
    }

    /**
     * The shared instance on the application context (Utils must have been initialised).
     */
    public static ExamDB getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ExamDB(Utils.getContext());
            }
            return instance;
        }
    }

    public SubjectDao subjectDao() {
        return subjectDao;
    }
}
