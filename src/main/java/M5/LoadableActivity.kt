package M5

/** The loadable screen base under the name the other build imports. */
typealias LoadableActivity = app.base.LoadableActivity
