/*
 * Creates one ThreadLocalHolder at class load around an EntityDbHelper(0), and setTag stores a
 * string in its thread-local.
 */
package app.tracing;

import data.EntityDbHelper;

import threads.ThreadLocalHolder;

public final class TagHolder {

    public static final EntityDbHelper defaultFactory;
    public static final ThreadLocalHolder tagHolder;

    public static final class IntBox {
        public int value;
    }

    static {
        EntityDbHelper entityDbHelper = new EntityDbHelper(0);
        defaultFactory = entityDbHelper;
        tagHolder = new ThreadLocalHolder(entityDbHelper);
    }

    /**
     * Each call returns the same shared holder; the tag is set only for the calling thread and
     * replaces that thread's previous tag.
     */
    public static ThreadLocalHolder setTag(String tag) {
        ThreadLocalHolder context = tagHolder;
        ((ThreadLocal) context.threadLocal).set(tag);
        return context;
    }
}
