package app.dialog

/**
 * The app's dialog is material-dialogs' MaterialDialog.
 */
typealias AppDialog = com.afollestad.materialdialogs.MaterialDialog
