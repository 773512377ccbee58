/*
 * Writes shared by the widget DAOs. Each generated DAO implements the insert under one of its two
 * names; the other hands on to it.
 */
package app.widget.base

interface BaseDao<T> {
    suspend fun insert(vararg data: T) {
        @Suppress("UNCHECKED_CAST")
        insertAll(data as Array<T>)
    }

    suspend fun insertAll(entitys: Array<T>) {
        insert(*entitys)
    }

    suspend fun update(data: T)
}
