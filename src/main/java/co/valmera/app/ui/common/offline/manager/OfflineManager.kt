package co.valmera.app.ui.common.offline.manager

/** Keeps the content downloaded for offline use; the offline sync hands it the stored items. */
class OfflineManager
