package database

import data.AppDatabase

/** The app's database, as the backup names it. */
class DatabaseHelper private constructor() {

    fun getDataBaseName(): String = AppDatabase.NAME

    companion object {
        @JvmField
        val instance = DatabaseHelper()
    }
}
