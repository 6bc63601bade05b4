// Stand-in for LitePal (not served by the registries here), with the calls the app makes: it keeps
// LitePalSupport entities in the app's SQLite database, a table per class and a column per field.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import org.litepal.crud.LitePalSupport
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {
    internal lateinit var database: SQLiteDatabase
    private val tables = HashSet<Class<*>>()

    @JvmStatic
    fun initialize(context: Context) {
        val file = context.getDatabasePath("litepal.db")
        file.parentFile?.mkdirs()
        database = SQLiteDatabase.openOrCreateDatabase(file, null)
        tables.clear()
    }

    @JvmStatic
    fun <T : LitePalSupport> saveAll(entities: Collection<T>): Boolean {
        database.beginTransaction()
        try {
            for (entity in entities) {
                val values = ContentValues()
                for (field in fields(entity.javaClass)) {
                    // Only String, Long and Int fields are stored, and any other field is left out
                    // of the row, while LitePal also maps types such as boolean, double and Date.
                    when (val value = field.get(entity)) {
                        is String -> values.put(field.name, value)
                        is Long -> values.put(field.name, value)
                        is Int -> values.put(field.name, value)
                    }
                }
                // The new row's id is not written back to the entity, as LitePal does after a
                // save.
                database.insertOrThrow(table(entity.javaClass), null, values)
            }
            database.setTransactionSuccessful()
            return true
        } finally {
            database.endTransaction()
        }
    }

    @JvmStatic
    fun count(modelClass: Class<*>): Int = DatabaseUtils.queryNumEntries(database, table(modelClass)).toInt()

    @JvmStatic
    fun <T> findAll(modelClass: Class<T>): List<T> = FluentQuery(emptyArray()).find(modelClass)

    /** conditions[0] is the where clause, the others the values for its ? marks. */
    @JvmStatic
    fun where(vararg conditions: String) = FluentQuery(conditions)

    internal fun fields(modelClass: Class<*>): List<Field> =
        modelClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.onEach { it.isAccessible = true }

    internal fun table(modelClass: Class<*>): String {
        val name = modelClass.simpleName.lowercase()
        if (tables.add(modelClass)) {
            val columns = fields(modelClass).joinToString { it.name + if (it.type == String::class.java) " TEXT" else " INTEGER" }
            database.execSQL("CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)")
        }
        return name
    }
}

class FluentQuery internal constructor(private val conditions: Array<out String>) {
    fun <T> find(modelClass: Class<T>): List<T> {
        val table = LitePal.table(modelClass)
        val args = conditions.drop(1).toTypedArray()
        // Rows are sorted by id here, while LitePal applies no order unless one is asked for.
        return LitePal.database.query(table, null, conditions.firstOrNull(), args, null, null, "id").use { cursor ->
            val rows = ArrayList<T>()
            while (cursor.moveToNext()) {
                val entity = modelClass.getDeclaredConstructor().newInstance()
                for (field in LitePal.fields(modelClass)) {
                    val index = cursor.getColumnIndexOrThrow(field.name)
                    when (field.type) {
                        String::class.java -> field.set(entity, cursor.getString(index))
                        Long::class.java -> field.setLong(entity, cursor.getLong(index))
                        Int::class.java -> field.setInt(entity, cursor.getInt(index))
                    }
                }
                rows.add(entity)
            }
            rows
        }
    }

    fun <T> findFirst(modelClass: Class<T>): T? = find(modelClass).firstOrNull()
}
