package co.valmera.app.data.model.base

import permissions.Permission

/** One row of the permission dialog: the permission, its name, why it is asked, its icon. */
class Permissions(val permission: Permission, val title: String, val text: String, val icon: Int)
