/*
 * Represents the outcome of a permission request as a sealed type. Each subclass stands for one
 * request kind and carries a numeric status code plus the permissions involved. Every subclass
 * forwards only the code and the list, so an instance starts out not granted and not denied, with
 * empty denied, rationale and permanently-denied lists. Callers then fill these in through the
 * setters and read the two flags back through isGranted and isDenied.
 */
package app.support

import permissions.Permission

/**
 * The permissions argument is copied into a new mutable list, so edits to the field never reach
 * the caller's list. The granted, denied, denied_permission, rational_permission and
 * permanently_denied parameters are only copied into private fields by init. No subclass here
 * passes them, so their defaults always apply.
 */
sealed class PermissionStatus(
    val statusCode: Int,
    permissions: List<Permission>,
    granted: Boolean = false,
    denied: Boolean = false,
    denied_permission: List<Permission> = emptyList(),
    rational_permission: List<Permission> = emptyList(),
    permanently_denied: List<Permission> = emptyList(),
) {
    /** Callers edit this list in place (storage becomes read or media permissions). */
    val permissions: MutableList<Permission> = permissions.toMutableList()

    /**
     * These false and empty initializers run first, and then init, declared after them, overwrites
     * them. If init were moved above the fields, these initializers would reset the constructor
     * values.
     */
    private var granted: Boolean = false

    private var denied: Boolean = false

    private var deniedPermissions: List<Permission> = emptyList()

    private var rationalePermissions: List<Permission> = emptyList()

    private var permanentlyDenied: List<Permission> = emptyList()

    init {
        this.granted = granted
        this.denied = denied
        this.deniedPermissions = denied_permission
        this.rationalePermissions = rational_permission
        this.permanentlyDenied = permanently_denied

    }

    /**
     * The setters store the given value or list reference unchanged. Nothing keeps granted and
     * denied exclusive, so both can be true at once.
     */
    fun setDenied(denied: Boolean) {
        this.denied = denied
    }

    fun setGranted(granted: Boolean) {
        this.granted = granted
    }

    fun setDeniedPermissions(permissions: List<Permission>) {
        this.deniedPermissions = permissions
    }

    fun setRationalePermissions(permissions: List<Permission>) {
        this.rationalePermissions = permissions
    }

    fun setPermanentlyDenied(permanently_denied: List<Permission>) {
        this.permanentlyDenied = permanently_denied
    }

    fun isDenied(): Boolean {
        return this.denied
    }

    fun isGranted(): Boolean {
        return this.granted
    }

    /**
     * Every subclass below adds no members and passes only the code and the list, so the class
     * itself is the only thing that tells them apart. An exhaustive when without else must name
     * all 31 subclasses.
     */
    class PermissionStatusVariantA(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantK(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantJ(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantB(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantC(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantQ(
        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantD(

        code: Int, permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantG(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantF(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantE(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantT(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantS(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantR(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)


    class PermissionStatusVariantX(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantW(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantU(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantV(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantH(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantI(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantO(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantM(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantP(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantZ(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantY(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantN(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    class PermissionStatusVariantL(
        code: Int,
        permissionsList: List<Permission>
    ) : PermissionStatus(code, permissionsList)

    /**
     * These permission-named subclasses are built the same way as the variants, and their
     * statusCode still comes from the caller, not from the class.
     */
    class Gps(code: Int, permissionsList: List<Permission>) : PermissionStatus(code, permissionsList)

    class Camera(code: Int, permissionsList: List<Permission>) : PermissionStatus(code, permissionsList)

    class Microphone(code: Int, permissionsList: List<Permission>) : PermissionStatus(code, permissionsList)

    class Storage(code: Int, permissionsList: List<Permission>) : PermissionStatus(code, permissionsList)

    class PhoneState(code: Int, permissionsList: List<Permission>) : PermissionStatus(code, permissionsList)
}
