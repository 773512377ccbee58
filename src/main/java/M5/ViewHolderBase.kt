package M5

/** The screen base app.base.ViewHolderBase under the name the other build imports. */
typealias ViewHolderBase = app.base.ViewHolderBase
