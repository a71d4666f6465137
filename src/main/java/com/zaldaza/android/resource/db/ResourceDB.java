/*
 * Room database declaration at schema version 1 holding the Resource and ResNote tables;
 * ResourceDB_Impl supplies its concrete open helper and tracker.
 */
package com.zaldaza.android.resource.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.zaldaza.android.resource.model.Resource;
import com.zaldaza.android.resource.model.ResNote;

@Database(entities = {Resource.class, ResNote.class}, version = 1)
public abstract class ResourceDB extends RoomDatabase {
    private static final Object instanceLock = new Object();
}
