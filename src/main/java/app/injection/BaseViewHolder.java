/*
 * RecyclerView view holder base that forwards PaymentFlowView callbacks to the BaseActivity it was
 * created in, and runs permission requests from a list row. The constructor keeps the context only
 * if it is a BaseActivity; without one the forwarding methods do nothing. requestPermissions
 * builds dialog rows for ungranted permissions, adjusts storage permissions to the Android
 * version, shows a PermissionDialog and, on confirmation, asks PermissionManager for them. Results
 * update a map in the activity's permissionStore, which handlePermissionResult reads to decide
 * whether to open the app's settings page.
 */
package app.injection;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.R;

import app.support.PermissionStatus;

import permissions.Permission;
import permissions.PermissionManager;
import permissions.PermissionUtils;

import utils.AndroidVersion;

import dialogs.PermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements PaymentFlowView {
    /**
     * Null when the holder was built from a context that is not a BaseActivity; the forwarding
     * methods check it before delegating.
     */
    public BaseActivity activity;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }


    @Override
    public void showProgress() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onDataEmpty() {
        if (activity != null) {
            activity.onDataEmpty();
        }
    }

    @Override
    public void showToast(String text) {
        if (activity != null) {
            activity.showToast(text);
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (activity != null) {
            activity.onTabSelected(position);
        }
    }

    @Override
    public void onPaymentSuccess() {
        if (activity != null) {
            activity.onPaymentSuccess();
        }
    }

    @Override
    public void onError(String err) {
        if (activity != null) {
            activity.onError(err);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * On Android 13 storage access is checked through the media permissions;
     * with scoped storage, write access is checked as read access.
     */
    @TargetApi(23)
    public boolean isPermissionGranted(String permission) {
        boolean hasPermission = false;
        // Returns early: on Android 13 either storage permission counts as granted only when all
        // three media permissions are, and this path leaves the stored permission map untouched.
        if (AndroidVersion.INSTANCE.isAndroid13() && (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        )) {
            return (PermissionUtils.hasPermission(activity, Permission.READ_MEDIA_IMAGES) &&
                    PermissionUtils.hasPermission(activity, Permission.READ_MEDIA_AUDIO) &&
                    PermissionUtils.hasPermission(activity, Permission.READ_MEDIA_VIDEO));
        }
        if (AndroidVersion.INSTANCE.isScopedStorage()) {
            if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // After this remap the later lookup and map cleanup use the read key, so a check
                // for write storage clears the read entry.
                permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            }
        }

        // The manifest string is converted to a Permission value because PermissionUtils works on
        // that type.
        hasPermission = PermissionUtils.hasPermission(activity, Permission.fromManifestPermission(permission));

        if (hasPermission) {
            // A granted permission is dropped from the stored map so handlePermissionResult will
            // not later send the user to settings for it; a missing map is left as it is.
            Map<String, Boolean> permissionMap = activity.permissionStore.getPermissionMap();
            if (permissionMap != null) {
                permissionMap.remove(permission);
                activity.permissionStore.setPermissionMap(permissionMap);
            }
        }
        return hasPermission;
    }

    @Override
    public void showDialog(String msg) {
        if (activity != null) {
            activity.showDialog(msg);
        }
    }

    @Override
    public void onSuccess() {

    }

    public Context getViewContext() {
        return (activity != null) ? activity.getViewContext() : null;
    }

    @Override
    public void onCountUpdated(int count) {
        if (activity != null) {
            activity.onCountUpdated(count);
        }
    }

    public void refreshView() {
        if (activity != null) {
            activity.refreshView();
        }
    }

    /**
     * Falls back to 1 when the holder has no activity, so callers get a value even without one.
     */
    public Integer getScreenType() {
        if (activity != null) {
            return activity.getScreenType();
        }
        return 1;
    }

    @Override
    public void onStatusChanged(int status) {
        if (activity != null) {
            activity.onStatusChanged(status);
        }
    }

    @Override
    public void onLeadCreated(CreateLeadResponse status) {
    }

    @Override
    public void openScreen(Bundle bundle, String action, String type) {
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel feeSettingsModel) {

    }

    @TargetApi(23)
    public void requestPermissions(PermissionStatus status) {
        String title = getViewContext().getString(R.string.enable_permissions);
        ArrayList<Permissions> permissionList = new ArrayList<>();
        // One dialog row per requested permission that is not granted yet; the grant check also
        // clears granted entries from the stored map as a side effect.
        for (Permission permission : status.getPermissions()) {

            if (isPermissionGranted(permission.toString())) {
                continue;
            }

            // Related permissions share one row: either storage permission gives a
            // READ_EXTERNAL_STORAGE row, either contacts permission a WRITE_CONTACTS row and
            // either SMS permission a SEND_SMS row. Permissions without a case add no row but stay
            // in status and are still requested.
            switch (permission) {
                case CAMERA:

                    permissionList.add(new Permissions(Permission.CAMERA,
                            getViewContext().getString(R.string.camera_permission),
                            getViewContext().getString(R.string.camera_permission_text),
                            R.drawable.ic_camera_perm));

                    break;
                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:

                    permissionList.add(new Permissions(Permission.READ_EXTERNAL_STORAGE,
                            getViewContext().getString(R.string.storage_permission),
                            getViewContext().getString(R.string.storage_permission_text),
                            R.drawable.ic_storage_perm));

                    break;
                case READ_CONTACTS:
                case WRITE_CONTACTS:

                    permissionList.add(new Permissions(Permission.WRITE_CONTACTS,
                            getViewContext().getString(R.string.contact_permission),
                            getViewContext().getString(R.string.contact_permission_main_text),
                            R.drawable.ic_contact_perm));

                    break;
                case RECEIVE_SMS:
                case SEND_SMS:

                    permissionList.add(new Permissions(Permission.SEND_SMS,
                            getViewContext().getString(R.string.sms_permission),
                            getViewContext().getString(R.string.sms_permission_text),
                            R.drawable.ic_message_perm));
                    break;

                case RECORD_AUDIO:
                    permissionList.add(new Permissions(Permission.RECORD_AUDIO,
                            getViewContext().getString(R.string.microphone_permission),
                            getViewContext().getString(R.string.microphone_permission_text),
                            R.drawable.ic_mic_perm));
                    break;

            }
        }
        // The request list in status is rewritten in place after the rows are built, so the dialog
        // reflects the original names while the system request uses the adjusted ones. Under
        // scoped storage a write storage entry becomes a read entry, added only if absent so it is
        // not duplicated.
        if (AndroidVersion.INSTANCE.isScopedStorage()) {
            if (status.getPermissions().contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                status.getPermissions().remove(Permission.WRITE_EXTERNAL_STORAGE);

                if (!status.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)) {
                    status.getPermissions().add(Permission.READ_EXTERNAL_STORAGE);
                }
            }
        }
        // Runs after the scoped storage step, so a write entry already turned into read is
        // expanded too. Example, when both checks hold: CAMERA plus WRITE_EXTERNAL_STORAGE becomes
        // CAMERA plus the three media permissions.
        if (AndroidVersion.INSTANCE.isAndroid13()) {
            if (status.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)) {
                status.getPermissions().remove(Permission.READ_EXTERNAL_STORAGE);
                status.getPermissions().add(Permission.READ_MEDIA_AUDIO);
                status.getPermissions().add(Permission.READ_MEDIA_IMAGES);
                status.getPermissions().add(Permission.READ_MEDIA_VIDEO);

            }

        }

        PermissionDialog permissionDialog = new PermissionDialog(activity, title, permissionList, new PermissionDialog.Listener() {


            @Override
            public void onPositive() {
                // Requests the rewritten permission list through PermissionManager, attached to
                // the activity; the callback's four lists go to handleResult.
                PermissionManager.getInstance().request(status.getPermissions().toArray(new Permission[0]))
                        .withCallback((permissions, rationales, permanents, denied) -> {
                            handleResult(status, permissions, rationales, permanents, denied);
                        })
                        .attach(activity);
            }


            @Override
            public void onNegative() {
                // Declining builds a Gps status with the original code and the rewritten list,
                // marks it not denied and passes it on; handlePermissionResult acts only if that
                // status reports granted.
                PermissionStatus permissionStatus = new PermissionStatus.Gps(status.getStatusCode(), status.getPermissions());
                permissionStatus.setDenied(false);
                handlePermissionResult(permissionStatus);
            }

            private void handleResult(PermissionStatus status, ArrayList<Permission> permissions, ArrayList<Permission> rationales, ArrayList<Permission> permanents, ArrayList<Permission> denied) {
                // Updates the stored map first, then picks the status subtype from the request
                // code, carrying the denied list.
                PermissionStatus permissionStatus = createPermissionResult(status.getStatusCode(), permissions, rationales, permanents, denied);
                // The callback's first list is stored as the status's denied permissions.
                permissionStatus.setDeniedPermissions(permissions);
                permissionStatus.setRationalePermissions(rationales);
                permissionStatus.setPermanentlyDenied(permanents);
                // isGranted here is true when some permanently denied permission fails
                // shouldShowRequestPermissionRationale. handlePermissionResult reacts only to that
                // flag.
                permissionStatus.setGranted(hasPendingPermissions(permanents));
                // Denied is true when the denied list is as long as the callback's first list, for
                // example 2 of 2; two empty lists also give true.
                permissionStatus.setDenied(denied.size() == permissions.size());
                handlePermissionResult(permissionStatus);
            }

        });
        permissionDialog.show();

    }


    /**
     * Map values mark repeat refusals: a permanently denied permission not yet in the map is
     * stored as false, and one already present is set to true. Example: CAMERA permanently denied
     * twice in a row goes absent, then false, then true, and only true entries make
     * handlePermissionResult open settings.
     */
    private PermissionStatus createPermissionResult(int status, ArrayList<Permission> permissions, ArrayList<Permission> rationales, ArrayList<Permission> permanents, ArrayList<Permission> denied) {
        Map<String, Boolean> permissionListMap = activity.permissionStore.getPermissionMap();
        if (permissionListMap == null) {
            permissionListMap = new HashMap<>();
        }
        // Entries in the callback's first list are removed before the permanent ones are recorded,
        // so a permission in both lists restarts at false.
        for (Permission permission : permissions) {
            permissionListMap.remove(permission.toString());
        }
        for (Permission permission : permanents) {
            if (!permissionListMap.containsKey(permission.toString())) {
                permissionListMap.put(permission.toString(), false);
            } else {
                permissionListMap.put(permission.toString(), true);
            }
        }
        activity.permissionStore.setPermissionMap(permissionListMap);
        // Codes 1011, 1012, 1013 and 1004 select the Camera, Microphone, Storage and PhoneState
        // subtypes; any other code yields Gps.
        switch (status) {
            case 1011:
                return new PermissionStatus.Camera(status, denied);
            case 1012:
                return new PermissionStatus.Microphone(status, denied);
            case 1013:
                return new PermissionStatus.Storage(status, denied);
            case 1004:
                return new PermissionStatus.PhoneState(status, denied);
            default:
                return new PermissionStatus.Gps(status, denied);
        }

    }


    /**
     * Returns true at the first permanently denied permission failing
     * shouldShowRequestPermissionRationale. An empty list returns false.
     */
    private boolean hasPendingPermissions(ArrayList<Permission> permanents) {
        if (permanents.size() > 0) {
            for (Permission permission : permanents) {
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing unless the status reports granted; then it opens the app's system details
     * settings page at most once, for the first map entry whose value is true, in the map's
     * iteration order.
     */
    public void handlePermissionResult(PermissionStatus status) {
        if (status.isGranted()) {

            Map<String, Boolean> permissionMap = activity.permissionStore.getPermissionMap();
            if (permissionMap != null) {
                for (String key : permissionMap.keySet()) {
                    if (permissionMap.get(key)) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        break;
                    }
                }
            }
        }

    }
}
