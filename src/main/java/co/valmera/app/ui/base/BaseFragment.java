/*
 * Base fragment that ties a screen to its host BaseActivity. onAttach keeps the host only when it
 * is a BaseActivity and onDetach clears it, and most PaymentFlowView callbacks forward to that
 * host only while the reference is set. It also owns a progress dialog and a parent view used to
 * block touch, and it builds or exposes the host's injection component. Most of the code handles
 * runtime permissions: a dialog lists the permissions not yet held, storage requests are rewritten
 * for scoped storage and Android 13 media permissions, and PermissionManager's answer goes either
 * into the host's permission map and a PermissionStatus, or into overridable result hooks. That
 * map in the host's permissionStore is shared state that counts repeated permanent denials, so
 * openAppSettingsIfDenied can send the user to the app's system settings page.
 */
package co.valmera.app.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.R;
import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;

import permissions.Permission;
import permissions.PermissionManager;
import permissions.PermissionUtils;
import app.support.ErrorLogger;
import app.support.Logger;
import app.support.PermissionStatus;
import app.support.ViewUtils;
import app.injection.PaymentFlowView;
import app.injection.ViewModelFactory;
import utils.AndroidVersion;
import app.injection2.AppComponent;
import app.injection2.DaggerAppComponent;
import dialogs.PermissionDialog;
import app.di.activity.ActivityModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements PaymentFlowView {

    /**
     * Host activity, set in onAttach only when the context is a BaseActivity and cleared in
     * onDetach; the forwarding methods check it for null, so calls made while detached are dropped
     * instead of throwing.
     */
    public BaseActivity activity;
    /**
     * Marked for field injection; this class never assigns it itself.
     */
    @Inject
    public ViewModelFactory vmFactory;
    /**
     * Set by onSuccess; onNetworkError and onDetach close it, and isProgressShowing reads it.
     */
    public ProgressDialog progressDialog;
    /**
     * Target of enableTouch and disableTouch; stays null until setParentView is called, and while
     * null those methods only log.
     */
    public ViewGroup parentView;
    /**
     * Plain flag exposed through isLoading and setLoading; nothing else in this class reads it.
     */
    public boolean loading;

    /**
     * True from onAttach until onDetach, set even when the context is not a BaseActivity and
     * activity stays null.
     */
    public boolean attached = false;

    @Override
    public Integer getCurrentUserId() {
        // Boxed Integer so that null can be returned while detached.
        return activity != null ? activity.getCurrentUserId() : null;
    }

    /**
     * Builds the {@link AppComponent} for the parent activity, or returns null when detached.
     *
     * @return {@link AppComponent}
     */

    public AppComponent createActivityComponent() {
        // A new component is built on every call, pairing the application-wide component with an
        // ActivityModule for the current host; getApplication() is cast to ValmeraApplication, so
        // any other Application type throws ClassCastException.
        if (activity != null) {
            return DaggerAppComponent.builder()
                    .applicationComponent(((ValmeraApplication) activity.getApplication()).getComponent())
                    .activityModule(new ActivityModule(activity))
                    .build();
        }
        return null;
    }

    /** The host activity's one component, or null when detached. */
    public AppComponent getActivityComponent() {
        // Builds nothing, unlike createActivityComponent; it returns whatever the host holds in
        // mActivityComponent.
        return activity != null ? activity.mActivityComponent : null;
    }

    /**
     * Forwards to the parent activity's runActivityAction().
     */
    public void runActivityAction() {
        if (activity != null)
            activity.runActivityAction();
    }

    /**
     * Returns with the {@link Application} instance from parent activity
     *
     * @return Application
     */

    public Application getActivityApplication() {
        if (activity != null)
            return activity.getApplication();
        return null;
    }

    /**
     * Hands the values over to the parent activity.
     *
     * @param action           value of the action
     * @param isReEnterNetwork flag passed to the activity
     */

    public void handleActivityUpdate(@NotNull String action, boolean isReEnterNetwork) {
        if (activity != null)
            activity.handleActivityUpdate(action, isReEnterNetwork);
    }

    /**
     * Returns cast instance of the parent base activity
     *
     * @return BaseActivity
     */

    public BaseActivity getBaseActivity() {
        // Same reference as the public field activity, so it is null outside onAttach to onDetach.
        return activity;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is kept and told through onFragmentAttached; any other context
        // leaves activity null and turns all forwarding into no-ops.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
            activity.onFragmentAttached();
        }
        attached = true;
    }


    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts out of options-menu callbacks; a subclass that wants a menu must turn it back on
        // after calling super.onCreate.
        setHasOptionsMenu(false);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // The dialog is dismissed while the host window still exists, since a dialog left showing
        // after its activity goes away leaks that window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared before super.onDetach so that no later callback reaches a stale host.
        activity = null;
        attached = false;
        super.onDetach();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass setup runs only after the base onViewCreated, with the same view.
        onViewReady(view);
    }

    /**
     * Errors are dropped while detached, using the same null guard as the other host-forwarding
     * callbacks in this class.
     */
    @Override
    public void onError(String error) {
        if (activity != null)
            activity.onError(error);
    }

    @Override
    public void onStatusChanged(int id) {
        if (activity != null)
            activity.onStatusChanged(id);
    }

    @Override
    public void onSuccess() {
        // A dialog that is still showing is cancelled first through onNetworkError, so it is not
        // left on screen when the field is overwritten; the new one is built from getActivity(),
        // which is null once the fragment is detached.
        onNetworkError();
        progressDialog = ErrorLogger.showProgressDialog(getActivity());
    }

    @Override
    public void onNetworkError() {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog runs.
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.cancel();
    }

    @Override
    public void onTabSelected(int position) {
        if (activity != null)
            activity.onTabSelected(position);
    }

    @Override
    public void onCountUpdated(int count) {
        if (activity != null)
            activity.onCountUpdated(count);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {
        // Shows the host's progress UI, not this fragment's progressDialog.
        if (activity != null)
            activity.showProgress();
    }

    @Override
    public void showToast(String message) {
        if (activity != null)
            activity.showToast(message);
    }

    @Override
    public void showMessage(String message) {
        if (activity != null)
            activity.showMessage(message);
    }

    @Override
    public void onRetry() {
        if (activity != null)
            activity.onRetry();
    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel feeSettings) {

    }

    @Override
    public void onLoadFinished() {

    }

    public void onActionCompleted() {

    }

    @Override
    public void openScreen(Bundle b, String corePackage, String coreClass) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests in the permission dialogs are attached to this fragment, so their results
        // arrive here and are handed to PermissionManager.
        PermissionManager.handlePermissionResult(this, requestCode, permissions,
                grantResults);
    }
    /**
     * Shows the permission dialog for a PermissionStatus and, on acceptance, requests its
     * permissions and feeds the outcome into the stored permission map and
     * openAppSettingsIfDenied. The fragment must be attached, because getString and requireContext
     * throw otherwise.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showPermissionRationale(PermissionStatus permissionStatus) {
        String title = getString(R.string.enable_permissions);
        ArrayList<Permissions> permissionDetails = new ArrayList<>();
        // Rows are built from the permissions as passed, before the storage rewrite below, so the
        // dialog shows a single storage row even when the request later becomes three media
        // permissions.
        for (Permission permission : permissionStatus.getPermissions()) {
            // if permission is already granted no need to show it in settings ui
            if (isPermissionGranted(permission.toString())) continue;

            // Paired permissions share a row: both storage permissions show as
            // READ_EXTERNAL_STORAGE, both SMS permissions as SEND_SMS and both contact permissions
            // as WRITE_CONTACTS. Permissions with no case here get no row but are still requested.
            switch (permission) {
                case CAMERA:
                    permissionDetails.add(new Permissions(Permission.CAMERA, getString(R.string.camera_permission), getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));
                    break;
                case RECORD_AUDIO:
                    permissionDetails.add(new Permissions(Permission.RECORD_AUDIO, getString(R.string.microphone_permission), getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
                    break;

                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    permissionDetails.add(new Permissions(Permission.READ_EXTERNAL_STORAGE, getString(R.string.storage_permission), getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
                    break;

                case SEND_SMS:
                case RECEIVE_SMS:
                    permissionDetails.add(new Permissions(Permission.SEND_SMS, getString(R.string.sms_permission), getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
                    break;

                case READ_CONTACTS:
                case WRITE_CONTACTS:
                    permissionDetails.add(new Permissions(Permission.WRITE_CONTACTS, getString(R.string.contact_permission), getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
                    break;

            }
        }

        // request read storage instead of write storage
        if(AndroidVersion.INSTANCE.isScopedStorage()) {
            // The edits go to the list returned by getPermissions(), which onPositive and
            // onNegative read later. Example on scoped storage: [CAMERA, WRITE_EXTERNAL_STORAGE]
            // becomes [CAMERA, READ_EXTERNAL_STORAGE], and the read entry is added only when
            // absent so it is not listed twice.
            if (permissionStatus.getPermissions().contains(Permission.WRITE_EXTERNAL_STORAGE)){
                permissionStatus.getPermissions().remove(Permission.WRITE_EXTERNAL_STORAGE);
                if(!permissionStatus.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)){
                    permissionStatus.getPermissions().add(Permission.READ_EXTERNAL_STORAGE);
                }
            }
        }

        // replace read storage with the media permissions
        if(AndroidVersion.INSTANCE.isAndroid13()){
            // Runs after the scoped-storage step, so when both checks are true a write request
            // passes through both steps; example: [READ_EXTERNAL_STORAGE] becomes
            // [READ_MEDIA_AUDIO, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO].
            if(permissionStatus.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)){
                permissionStatus.getPermissions().remove(Permission.READ_EXTERNAL_STORAGE);
                permissionStatus.getPermissions().add(Permission.READ_MEDIA_AUDIO);
                permissionStatus.getPermissions().add(Permission.READ_MEDIA_IMAGES);
                permissionStatus.getPermissions().add(Permission.READ_MEDIA_VIDEO);
            }
        }

        PermissionDialog permissionDialog = new PermissionDialog(requireContext(),
                title, permissionDetails, new PermissionDialog.Listener() {
            private void handleResult(PermissionStatus requestStatus, ArrayList<Permission> deniedPermissions,
                                      ArrayList<Permission> rationalePermissions,
                                      ArrayList<Permission> permanentlyDeniedPermissions,
                                      ArrayList<Permission> permissionList ) {

                // The status subtype is chosen from the original request's status code, not from
                // the result; createPermissionResult also records permanent denials in the host's
                // map before the lists are copied onto the status.
                PermissionStatus status = createPermissionResult(BaseFragment.this, requestStatus.getStatusCode(), deniedPermissions,
                        rationalePermissions, permanentlyDeniedPermissions, permissionList);
                status.setDeniedPermissions(deniedPermissions);
                status.setRationalePermissions(rationalePermissions);
                status.setPermanentlyDenied(permanentlyDeniedPermissions);

                // The granted flag is true when some permanently denied permission has no
                // rationale to show, and openAppSettingsIfDenied acts only when it is true.
                // Example: CAMERA permanently denied with shouldShowRequestPermissionRationale
                // returning false gives true.
                status.setGranted(hasDeniedPermissions(BaseFragment.this,permanentlyDeniedPermissions));
                // Denied means every requested permission failed, judged by equal list sizes: 3 of
                // 3 denied gives true, 2 of 3 gives false.
                status.setDenied(permissionList.size() == deniedPermissions.size());

                openAppSettingsIfDenied(status);
            }

            @Override
            public void onPositive() {
                // Requests whatever getPermissions() holds after the storage rewrite; the callback
                // passes the outer permissionStatus along so its status code is kept.
                PermissionManager.getInstance()
                        .request(permissionStatus.getPermissions().toArray(new Permission[0]))
                        .withCallback((deniedPermissions1, rationalePermissions1, permanentlyDeniedPermissions1, permissionList) ->
                                handleResult(permissionStatus, deniedPermissions1,
                                rationalePermissions1, permanentlyDeniedPermissions1, permissionList))
                        .attach(BaseFragment.this);
            }

            @Override
            public void onNegative() {
                // Declining builds a plain VariantP status with the same code and permissions,
                // marks it not denied, and still hands it to openAppSettingsIfDenied, which acts
                // only if its granted flag is set.
                PermissionStatus status = new PermissionStatus.PermissionStatusVariantP(permissionStatus.getStatusCode(),permissionStatus.getPermissions());
                status.setDenied(false);
                openAppSettingsIfDenied(status);
            }
        });
        permissionDialog.show();
    }


    /**
     * Updates the stored permission map with the result of a request and
     * wraps the result in a status matching the request code.
     */
    public static PermissionStatus createPermissionResult(BaseFragment fragment, int requestCode, ArrayList<Permission> deniedPermissions, ArrayList<Permission> rationalePermissions, ArrayList<Permission> permanentlyDeniedPermissions, ArrayList<Permission> permissions){
        // Static bridge that lets the anonymous listener reach the private updatePermissionState;
        // it writes the host's permission map, so getBaseActivity() must not be null.
        return fragment.updatePermissionState(requestCode,deniedPermissions,rationalePermissions,permanentlyDeniedPermissions,permissions);
    }

    public static boolean  hasDeniedPermissions(BaseFragment fragment, ArrayList<Permission> permanentlyDeniedPermissions){
        return fragment.hasUngrantedPermission(permanentlyDeniedPermissions);
    }

    private PermissionStatus updatePermissionState(int requestCode, ArrayList<Permission> deniedPermissions, ArrayList<Permission> rationalePermissions, ArrayList<Permission> permanentlyDeniedPermissions, ArrayList<Permission> permissions) {
        Map<String,Boolean> map = getBaseActivity().permissionStore.getPermissionMap();
        if(map == null) map = new HashMap<>();
        // A plain denial deletes any earlier record, so the count of permanent denials for that
        // permission starts over.
        for(Permission x : deniedPermissions){
            map.remove(x.toString());
        }
        // first occurrence is stored as false, a repeated one as true
        for(Permission x : permanentlyDeniedPermissions){
            // Works as a two-step counter. Example: CAMERA permanently denied on one request and
            // again on the next, with no plain denial between, goes from absent to false to true,
            // and only true lets openAppSettingsIfDenied open settings.
            if(!map.containsKey(x.toString())){
                map.put(x.toString(), false);
            }else{
                map.put(x.toString(), true);
            }
        }

        // update the map with latest request
        getBaseActivity().permissionStore.setPermissionMap(map);

        PermissionStatus status;
        // Codes 1008, 1009 and 1010 each get their own subtype, 1021 to 1024 share VariantZ, and
        // any other code falls back to VariantP; every branch carries the full requested list, not
        // only the denied ones.
        switch (requestCode){
            case 1008:
                status = new PermissionStatus.PermissionStatusVariantG(requestCode,permissions);
                break;
            case 1009:
                status = new PermissionStatus.PermissionStatusVariantF(requestCode,permissions);
                break;
            case 1010:
                status = new PermissionStatus.PermissionStatusVariantE(requestCode,permissions);
                break;

            case 1021:
            case 1022:
            case 1023:
            case 1024:
                status = new PermissionStatus.PermissionStatusVariantZ(requestCode,permissions);
                break;
            default:
                status = new PermissionStatus.PermissionStatusVariantP(requestCode,permissions);
        }

        return status;
    }

    /**
     * Returns true if any of the given permissions has no rationale to show.
     */
    private boolean hasUngrantedPermission(ArrayList<Permission> permissions) {
        // The size check only skips the loop, and an empty list returns false either way. The
        // method returns on the first permission whose rationale flag is false: for [CAMERA,
        // SEND_SMS] with CAMERA false, it gives true without checking SEND_SMS.
        if (permissions.size() > 0) {
            for (Permission x: permissions) {
                if(!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), x.toString()))return true;
            }
        }
        return false;
    }

    /**
     * Opens the system app-details page for this package when the status is marked granted and the
     * stored map has any entry set to true; with a null map or only false entries nothing happens.
     */
    public void openAppSettingsIfDenied(PermissionStatus status){
        if(!status.isGranted()) return;

        Map<String,Boolean> map = getBaseActivity().permissionStore.getPermissionMap();
        if (map != null){
            for(String key : map.keySet()){
                // a permission marked true opens the app's settings screen
                if(map.get(key)){
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().getPackageName(), null));
                    startActivity(intent);
                    // One settings screen covers every entry, so the loop stops at the first true
                    // value; map order decides which key triggers it but not what opens.
                    break;
                }
            }
        }

    }

    /**
     * Tells whether a permission string is held, mapping storage permissions to what the running
     * Android version uses, and deletes a held permission from the stored map so its denial count
     * starts over.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String permission) {
        // storage permissions are checked through the media permissions
        if(AndroidVersion.INSTANCE.isAndroid13() &&
                (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))){
            // On Android 13 a storage permission counts as held only when all three media
            // permissions are held; this branch returns without touching the map.
            return (PermissionUtils.hasPermission(requireActivity(), Permission.READ_MEDIA_IMAGES)
                    && (PermissionUtils.hasPermission(requireActivity(), Permission.READ_MEDIA_VIDEO)
                    && (PermissionUtils.hasPermission(requireActivity(), Permission.READ_MEDIA_AUDIO))));
        }

        // On scoped storage the write check becomes a read check, and the map removal below then
        // uses the read key as well.
        if(AndroidVersion.INSTANCE.isScopedStorage() && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // The string is turned back into a Permission through fromManifestPermission, because
        // PermissionUtils.hasPermission takes that type.
        boolean shouldGrantPermission = PermissionUtils.hasPermission(requireActivity(), Permission.fromManifestPermission(permission));
        if (shouldGrantPermission) {
            //Permission is granted .. so remove it from map
            final Map<String, Boolean> map = getBaseActivity().permissionStore.getPermissionMap();
            // Needs an attached BaseActivity host; the map is written back through
            // setPermissionMap after the removal.
            if (map != null) {
                map.remove(permission);
                getBaseActivity().permissionStore.setPermissionMap(map);
            }
        }
        return shouldGrantPermission;

    }

    /**
     * Older entry point with the same dialog and storage rewrite as showPermissionRationale, but
     * the outcome goes to the onPermissionRequestResult and onPermissionsResult hooks instead of
     * into the stored permission map.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsLegacy(final int requestCode, final Permission... permissions) {
        String title = getString(R.string.enable_permissions);
        ArrayList<Permissions> permissionDetails = new ArrayList<>();
        for (Permission permission : permissions) {
            // if permission is already granted no need to show it in settings ui
            if (isPermissionGranted(permission.toString())) continue;

            switch (permission) {
                case CAMERA:
                    permissionDetails.add(new Permissions(Permission.CAMERA, getString(R.string.camera_permission), getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));
                    break;
                case RECORD_AUDIO:
                    permissionDetails.add(new Permissions(Permission.RECORD_AUDIO, getString(R.string.microphone_permission), getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
                    break;

                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    permissionDetails.add(new Permissions(Permission.READ_EXTERNAL_STORAGE, getString(R.string.storage_permission), getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
                    break;

                case SEND_SMS:
                case RECEIVE_SMS:
                    permissionDetails.add(new Permissions(Permission.SEND_SMS, getString(R.string.sms_permission), getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
                    break;

                case READ_CONTACTS:
                case WRITE_CONTACTS:
                    permissionDetails.add(new Permissions(Permission.WRITE_CONTACTS, getString(R.string.contact_permission), getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
                    break;

            }
        }


        // request read storage instead of write storage
        final List<Permission> permissionList  = new ArrayList<>(Arrays.asList(permissions));
        // The varargs array is copied into an ArrayList because Arrays.asList alone is fixed-size,
        // and the remove and add calls below would throw UnsupportedOperationException; the
        // caller's array is not changed.
        if(AndroidVersion.INSTANCE.isScopedStorage()) {
            if (permissionList.contains(Permission.WRITE_EXTERNAL_STORAGE)){
                permissionList.remove(Permission.WRITE_EXTERNAL_STORAGE);
                if(!permissionList.contains(Permission.READ_EXTERNAL_STORAGE)){
                    permissionList.add(Permission.READ_EXTERNAL_STORAGE);
                }
            }
        }

        // replace read storage with the media permissions
        if(AndroidVersion.INSTANCE.isAndroid13()){
            if(permissionList.contains(Permission.READ_EXTERNAL_STORAGE)){
                permissionList.remove(Permission.READ_EXTERNAL_STORAGE);
                permissionList.add(Permission.READ_MEDIA_AUDIO);
                permissionList.add(Permission.READ_MEDIA_IMAGES);
                permissionList.add(Permission.READ_MEDIA_VIDEO);
            }
        }

        PermissionDialog permissionDialog = new PermissionDialog(requireContext(), title, permissionDetails, new PermissionDialog.Listener() {
            private void handleResult(int requestCode, ArrayList<Permission> deniedPermissions,
                                      ArrayList<Permission> rationalePermissions,
                                      ArrayList<Permission> permanentlyDeniedPermissions,
                                      ArrayList<Permission> permissionList ) {
                // Passes true only when every requested permission was denied: 2 requested and 2
                // denied gives true, 1 denied gives false. Here permissionList is the list from
                // the callback, which shadows the rewritten list outside.
                onPermissionRequestResult(requestCode, deniedPermissions.size() == permissionList.size());
                onPermissionsResult(requestCode, deniedPermissions, rationalePermissions,
                        permanentlyDeniedPermissions, permissionList);
            }

            @Override
            public void onPositive() {
                PermissionManager.getInstance()
                        .request(permissionList.toArray(new Permission[0]))
                        .withCallback((deniedPermissions, rationalePermissions,
                                permanentlyDeniedPermissions, permissionList) ->
                                handleResult(requestCode, deniedPermissions,
                                        rationalePermissions, permanentlyDeniedPermissions,
                                        permissionList))
                        .attach(BaseFragment.this);
            }

            @Override
            public void onNegative() {
                // Declining reports false and skips onPermissionsResult entirely.
                onPermissionRequestResult(requestCode, false);
            }
        });
        permissionDialog.show();

    }

    /**
     * Called by requestPermissionsLegacy after onPermissionRequestResult, with the raw lists from
     * PermissionManager; empty here so overriding is optional.
     */
    public void onPermissionsResult(int requestCode,
                                       ArrayList<Permission> deniedPermissions,
                                       ArrayList<Permission> rationalePermissions,
                                       ArrayList<Permission> permanentlyDeniedPermissions,
                                       ArrayList<Permission> permissionList){

    }

    /**
     * Gets true only when all requested permissions were denied, and false when the dialog is
     * declined.
     */
    public void onPermissionRequestResult(int requestCode, boolean result){

    }

    /**
     * Empty default for subclasses to override.
     */
    public void onPermissionsGranted(){

    }

    /**
     * Empty default for subclasses to override.
     */
    public void onPermissionsDenied(){

    }
    @Override
    public void onLeadCreated(CreateLeadResponse body) {
       // A missing data object or an empty link shows the invalid-link message instead, and that
       // message is dropped if the fragment is detached.
       if (body.getData() != null && !TextUtils.isEmpty(body.getData().getLead_link())){
           startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.getData().getLead_link())));
       }else showDialog(getString(R.string.invalid_lead_link));
    }


    /**
     * Called from {@link BaseFragment#onViewCreated(View, Bundle)} with the created view.
     *
     * @param view fragment start view
     */
    public abstract void onViewReady(View view);

    @Override
    public void showDialog(String mssage) {
        if (activity != null)
            activity.showDialog(mssage);
    }

    /**
     * Must be called before enableTouch or disableTouch; the reference is kept until it is
     * replaced, even across onDetach.
     */
    public void setParentView(@NonNull ViewGroup parentView) {
        this.parentView = parentView;
    }

    /**
     * Enables touch on the parent view.
     */
    public void enableTouch() {
        // Without a parent view this only logs, so the touch state stays as it was.
        if (parentView != null)
            ViewUtils.setTouchBlocked(parentView, false);
        else
            Logger.log(BaseFragment.class.getSimpleName(), "call setParentView() before using enable/disableTouch() methods");
    }

    /**
     * Disables touch on the parent view.
     */
    public void disableTouch() {
        if (parentView != null)
            ViewUtils.setTouchBlocked(parentView, true);
        else
            Logger.log(BaseFragment.class.getSimpleName(), "call setParentView() before using enable/disableTouch() methods");
    }

    public void dismissActivityDialog() {
        if (activity != null)
            activity.dismissActivityDialog();
    }

    @Override
    public void onPaymentSuccess() {
        if (activity != null)
            activity.onPaymentSuccess();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isProcessing() {
        // Reports false while detached instead of asking the host.
        return activity != null && activity.isProcessing();
    }

    @Override
    public void onDataEmpty() {
        if (activity != null)
            activity.onDataEmpty();
    }

    @Override
    public Context getContext2() {
        // Returns the host's getContext2() result, or null while detached.
        if (activity != null)
            return activity.getContext2();

        return null;
    }

    public boolean isProgressShowing() {
        // Reflects the dialog last created by onSuccess; false when none was made or it has been
        // cancelled or dismissed.
        return progressDialog != null && progressDialog.isShowing();
    }

}
