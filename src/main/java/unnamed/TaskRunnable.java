/*
 * Runs one of twelve jobs, picked by an integer kind, with up to three arguments that each job
 * casts to the types it needs. Some jobs finish on the UI thread after background work: installing
 * a downloaded update, settling a download task, showing an unfollow, group-load or model-detail
 * result, laying out a name row, or acting on a VIP order result. Other jobs make a blocking call
 * for login, invite-code binding, password reset or order creation, then post the outcome back
 * through the owning screen's Handler or runOnUiThread. Arguments of the wrong type fail with
 * ClassCastException only when run() reaches the cast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.emoji2.text.EmojiCompat;

import cn.smssdk.gui.RegisterPage;

import com.mob.MobSDK;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.auth.ResetPasswordActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.UserTransaction;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.model.ModelDetailActivity;
import com.jalvovex.app.vip.VipActActivity;
import com.jalvovex.app.vip.VipActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 11 runs the default VIP payment branch.
     */
    public final int kind;
    /**
     * Untyped arguments whose meaning depends on kind; for example kind 0 expects an Activity, a
     * File and an UpdateDialogHolder in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last, after the three arguments it gives meaning to.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final Activity activity = (Activity) this.first;
                final File file = (File) this.second;
                final UpdateDialogHolder holder = (UpdateDialogHolder) this.third;
                final Dialog dialog = holder.dialog;

                // A finishing activity gets no dialog changes, toast or started intent.
                if (activity.isFinishing()) {
                    return;
                }
                // A non-null file means the download produced the package; null is handled as a
                // failed download further down.
                if (file != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // From API 26 each app needs the install-unknown-apps permission. Without it
                    // the user is sent to that settings page and the method returns, so the
                    // install has to be started again later.
                    if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        ToastUtil.show(activity, activity.getString(R.string.update_install_need_permission), Toast.LENGTH_SHORT);
                        return;
                    }
                    // FileProvider turns the file into a content URI, which needs a provider
                    // registered under this authority. The read-permission flag below lets the
                    // installer open that URI.
                    Uri uri = FileProvider.getUriForFile(activity, "com.jalvovex.app.fileprovider", file);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
                ToastUtil.show(activity, activity.getString(R.string.update_download_failed), Toast.LENGTH_SHORT);
                // The flag is cleared on every failed download, even when the dialog is not
                // reconfigured below.
                holder.flags[0] = false;
                // The dialog is only reconfigured while it is still showing and its own activity
                // is alive. This checks holder.activity, not the activity cast above.
                boolean targetEligible = dialog.isShowing() && !holder.activity.isFinishing();
                if (targetEligible) {
                    boolean forced = holder.info.forced;
                    // Only a non-forced update becomes dismissable and shows the retry hint and
                    // close action. A forced update keeps the dialog modal but still gets the
                    // error view.
                    if (!forced) {
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        if (holder.retryHint != null) {
                            holder.retryHint.setVisibility(View.VISIBLE);
                        }
                        if (holder.closeButton != null) {
                            holder.closeButton.setOnClickListener(new ClickListener2(1, dialog));
                        }
                    }
                    if (holder.errorView != null) {
                        holder.errorView.setVisibility(View.VISIBLE);
                    }
                    // Both returns end the job the same way; the progress view is hidden only when
                    // it exists.
                    if (holder.progressView != null) {
                        holder.progressView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DownloadService service = (DownloadService) this.first;
                String taskId = (String) this.second;
                DownloadResult result = (DownloadResult) this.third;
                // The service monitor is held while the task is read, updated, saved and the queue
                // advanced, so these steps are not interleaved with other code that also
                // synchronizes on the service.
                synchronized (service) {
                    final DownloadTask task = service.tasks.get(taskId);
                    // A task missing from the map gets no status change, but queued tasks are
                    // still started.
                    if (task == null) {
                        service.startNextTasks();
                        return;
                    }
                    // A runner stopped by a pause that a resume has since undone (the task's flag
                    // is a fresh, unset one) no longer owns the task: the next runner reports.
                    if (result.cancelled && !service.cancelFlags.get(taskId).get()) {
                        service.startNextTasks();
                        return;
                    }
                    // A cancelled run, or a task already at status 3, ends at status 3 with its
                    // progress left as it is.
                    if (result.cancelled || task.status == 3) {
                        task.status = 3;
                    } else if (result.success) {
                        task.status = 4;
                        task.progress = 100;
                        task.finishedAt = System.currentTimeMillis();
                        final File completedFile = new File(PushDownloadHelper.resolveFilePath(service, task.record));
                        DownloadFiles.markCompleted(task, completedFile);
                        NotificationHelper.showDownloadNotification(service, task.record.getTitle());
                    } else {
                        task.message = result.message;
                        task.status = 3;
                    }
                    // Save, report, then start next tasks: listeners and the store see this task's
                    // final state before the queue moves on.
                    DownloadFiles.saveTask(service, task);
                    service.notifyProgress();
                    service.startNextTasks();
                    return;
                }
            case 2:
                WebApiClient webApiClient = (WebApiClient) this.first;
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                // The font provider's loading is internal to androidx.emoji2 and has no public
                // entry, so the callback is not told; the loader's executor is just stopped.
                executor.shutdown();
                return;
            case 3:
                final FollowModelsActivity followModelsActivity = (FollowModelsActivity) this.first;
                ApiResult unfollowResult = (ApiResult) this.second;
                Model model = (Model) this.third;
                // A finishing activity gets no list change or toast.
                if (followModelsActivity.isFinishing()) {
                    return;
                }
                boolean success = unfollowResult.success;
                String message = unfollowResult.message;
                // On success the model is removed from the adapter by id and the empty view
                // refreshed. On failure the list is left as it is. Either way the server message
                // is shown, or a default text when it is empty.
                if (success) {
                    final FeedAdapter adapter = followModelsActivity.modelsAdapter;
                    ArrayList list = adapter.items;
                    final Iterator it = list.iterator();
                    int i = 0;
                    // Index i tracks the iterator's position, so notifyItemRemoved gets the right
                    // slot; a match at the third item gives i = 2. The loop breaks right after
                    // remove, so the iterator is never advanced after the list changed, and at
                    // most one entry with that id is removed.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Model item = (Model) it.next();
                        // Null entries are skipped rather than compared.
                        if (item != null && item.getId() == model.getId()) {
                            list.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                        i++;
                    }
                    // The empty view is refreshed even when no entry matched.
                    followModelsActivity.updateEmptyView();
                    if (TextUtils.isEmpty(message)) {
                        message = followModelsActivity.getString(R.string.follow_unfollowed);
                    }
                    ToastUtil.show(followModelsActivity, message, Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    message = followModelsActivity.getString(R.string.follow_unfollow_failed);
                }
                ToastUtil.show(followModelsActivity, message, Toast.LENGTH_SHORT);
                return;
            case 4:
                final GroupDetailActivity groupDetailActivity = (GroupDetailActivity) this.first;
                Group group = (Group) this.second;
                Throwable loadError = (Throwable) this.third;
                if (groupDetailActivity.isFinishing()) {
                    return;
                }
                // A null group leaves the current content in place; the loading bar and refresh
                // spinner are cleared in either case.
                if (group != null) {
                    groupDetailActivity.bindGroup(group);
                }
                if (groupDetailActivity.loadingBar != null) {
                    groupDetailActivity.loadingBar.setVisibility(View.GONE);
                }
                groupDetailActivity.swipeRefresh.setRefreshing(false);
                // loadError must be non-null here.
                ToastUtil.show(groupDetailActivity, groupDetailActivity.getString(R.string.load_failed) + ": " + loadError.getMessage(), Toast.LENGTH_SHORT);
                return;
            case 5:
                final LoginActivity loginActivity = (LoginActivity) this.first;
                String account = (String) this.second;
                String password = (String) this.third;
                // The login call blocks, so this job runs off the UI thread. The result or the
                // failure is posted to the activity's handler.
                Handler loginHandler = loginActivity.handler;
                try {
                    UserLoginManager loginManager = new UserLoginManager(loginActivity.getApplicationContext());
                    LoginResult loginResult = loginManager.loginByAccount(account, password);
                    loginHandler.post(new DispatchTask(loginActivity, loginResult, 22));
                    return;
                } catch (Throwable throwable) {
                    loginHandler.post(new ErrorTask(loginActivity, throwable, 1));
                    return;
                }
            case 6:
                MineFragment mineFragment = (MineFragment) this.first;
                Context context = (Context) this.second;
                String bindCode = (String) this.third;
                try {
                    UserService userService = new UserService(context);
                    ApiResult bindResult = userService.bindInviteCode(bindCode);
                    // isAdded guards requireActivity, which throws IllegalStateException for a
                    // detached fragment; a detached fragment drops the result with no notice.
                    if (mineFragment.isAdded()) {
                        mineFragment.requireActivity().runOnUiThread(new DispatchTask(mineFragment, bindResult, 29));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    if (mineFragment.isAdded()) {
                        mineFragment.requireActivity().runOnUiThread(new FailureTask(mineFragment, 1));
                        return;
                    }
                    return;
                }
            case 7:
                final ModelDetailActivity modelDetailActivity = (ModelDetailActivity) this.first;
                Model loadedModel = (Model) this.second;
                List posts = (List) this.third;
                if (modelDetailActivity.isFinishing()) {
                    return;
                }
                PushDownloadHelper.bindModelNames(modelDetailActivity.modelNameRow, modelDetailActivity.modelName, modelDetailActivity.modelNameCn, loadedModel.getName(), loadedModel.getNamecn());
                // A null description is stored as an empty string before formatting.
                modelDetailActivity.description = loadedModel.getDescription() == null ? "" : loadedModel.getDescription();
                Spanned formatted = ModelDetailActivity.formatDescription(modelDetailActivity.description);
                // The formatted text is trimmed, so a description that formats to whitespace only
                // counts as empty. It then hides the bio block and resets the stored description
                // to "".
                String clean = formatted == null ? "" : formatted.toString().trim();
                boolean isEmpty = TextUtils.isEmpty(clean);
                View bioBlock = modelDetailActivity.bioBlock;
                if (isEmpty) {
                    bioBlock.setVisibility(View.GONE);
                    modelDetailActivity.description = "";
                } else {
                    bioBlock.setVisibility(View.VISIBLE);
                    modelDetailActivity.bio.setMaxLines(3);
                    modelDetailActivity.bio.setText(clean);
                    modelDetailActivity.bioMore.setText(R.string.detail_expand);
                    // Queued on the bio view, so it runs later on the UI thread, after this bind
                    // has set the three-line text.
                    modelDetailActivity.bio.post(new LoadModelTask(modelDetailActivity, 2));
                }
                StringUtils.loadImage(modelDetailActivity.avatar, loadedModel.getCoverimage());
                modelDetailActivity.setCountText(modelDetailActivity.fansCount, modelDetailActivity.getString(R.string.model_stat_fans, ModelDetailActivity.formatCount(loadedModel.getTotalfans())));
                modelDetailActivity.setCountText(modelDetailActivity.likesCount, modelDetailActivity.getString(R.string.model_stat_likes, ModelDetailActivity.formatCount(loadedModel.getTotalzan())));
                modelDetailActivity.setCountText(modelDetailActivity.viewsCount, modelDetailActivity.getString(R.string.model_stat_views, ModelDetailActivity.formatCount(loadedModel.getTotalclick())));
                WebApiClient api = modelDetailActivity.followApi;
                // The follow state comes from the client's local lookup by model id.
                modelDetailActivity.followed = api.isModelFavorite(loadedModel.getId());
                modelDetailActivity.updateFollowButton();
                // Paging restarts at page 1. A page of 30 or more posts means more may exist: 30
                // gives hasMore true, 29 gives false.
                modelDetailActivity.page = 1;
                modelDetailActivity.hasMore = posts.size() >= 30;
                modelDetailActivity.worksAdapter.setItems(posts);
                // The empty placeholder shows only when the list has no posts.
                modelDetailActivity.worksEmpty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                if (modelDetailActivity.loadingBar != null) {
                    modelDetailActivity.loadingBar.setVisibility(View.GONE);
                }
                modelDetailActivity.swipeRefresh.setRefreshing(false);
                return;
            case 8:
                LinearLayout parent = (LinearLayout) this.first;
                TextView nameView = (TextView) this.second;
                TextView chineseView = (TextView) this.third;
                // A hidden second name needs no layout decision.
                if (chineseView.getVisibility() != View.VISIBLE) {
                    return;
                }
                int parentWidth = parent.getWidth();
                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getPaddingRight();
                int contentWidth = parentWidth - paddingLeft - paddingRight;
                // Zero or negative content width means the row has no usable width yet, so the
                // layout is left unchanged.
                if (contentWidth <= 0) {
                    return;
                }
                // UNSPECIFIED lets each view report its natural single-line width.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                nameView.measure(widthSpec, heightSpec);
                chineseView.measure(widthSpec, heightSpec);

                DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
                // A 6dp gap is 12px at density 2.0.
                int gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, metrics));
                // At density 2.0, names 200px and 150px wide plus the 12px gap need 362px. That
                // stacks in a 340px content area and stays inline in 400px.
                int requiredWidth = gap + nameView.getMeasuredWidth() + chineseView.getMeasuredWidth();

                // Stack the two names vertically when they do not fit on one line.
                if (requiredWidth > contentWidth) {
                    // Stacked names get a 3dp top margin on the second name.
                    int marginTop = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, parent.getResources().getDisplayMetrics()));
                    parent.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chineseView.getLayoutParams();
                    // A view without layout params gets wrap-content params, so the margin can
                    // still be set.
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }

                    layoutParams.setMargins(0, marginTop, 0, 0);
                    chineseView.setLayoutParams(layoutParams);
                    return;
                }

                // The inline case is handed to the helper with the same gap used in the width
                // check.
                PushDownloadHelper.placeInline(parent, chineseView, gap);
                return;
            case 9:
                final ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) this.first;
                String newPassword = (String) this.second;
                String confirmPassword = (String) this.third;
                // Runs off the UI thread like the login job, using the phone stored on the
                // activity. Kind 8 carries the result and kind 9 the throwable.
                Handler resetHandler = resetPasswordActivity.handler;
                try {
                    UserLoginManager resetManager = new UserLoginManager(resetPasswordActivity.getApplicationContext());
                    LoginResult resetResult = resetManager.resetPassword(resetPasswordActivity.phone, newPassword, confirmPassword);
                    resetHandler.post(new ProbeTask(resetPasswordActivity, resetResult, 8));
                    return;
                } catch (Throwable throwable) {
                    resetHandler.post(new ProbeTask(resetPasswordActivity, throwable, 9));
                    return;
                }
            case 10:
                AtomicBoolean flag = (AtomicBoolean) this.first;
                Context pageContext = (Context) this.second;
                RegisterListener listener = (RegisterListener) this.third;
                // compareAndSet lets only the first run that flips this flag from false to true
                // continue; every later run with the same flag does nothing.
                if (flag.compareAndSet(false, true)) {
                    RegisterPage registerPage = new RegisterPage();
                    registerPage.setRegisterCallback(new RegisterListenerAdapter(listener));
                    // The SMS SDK is granted the privacy policy only once the user has agreed to it.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pageContext);
                    // A stored grant skips the consent dialog and opens the page directly.
                    if (prefs.getBoolean("sms_policy_granted", false)) {
                        registerPage.show(pageContext);
                        return;
                    }
                    AlertDialogBuilder consent = new AlertDialogBuilder(pageContext);
                    consent.setTitle(R.string.reg_terms_title);
                    consent.setMessage(R.string.reg_privacy_policy);
                    // Cancel only closes the dialog. The flag stays true, so runs sharing this
                    // flag will not offer the page again.
                    consent.setNegativeButton(android.R.string.cancel, new DismissOnlyListener(0));
                    // Agreeing stores the grant, reports it to the SDK, and only then shows the
                    // page.
                    consent.setPositiveButton(R.string.reg_terms_agree, (consentDialog, which) -> {
                        prefs.edit().putBoolean("sms_policy_granted", true).apply();
                        MobSDK.submitPolicyGrantResult(true, null);
                        registerPage.show(pageContext);
                    });
                    consent.show();
                    return;
                }
                return;
            case 11:
                VipActActivity owner9 = (VipActActivity) this.first;
                String preOrderNo = (String) this.second;
                String encryptedParams = (String) this.third;
                final VipActActivity activity7 = owner9;
                Handler handler3 = activity7.mainHandler;
                // createOrder blocks, so this runs off the UI thread. Kind 15 carries the order
                // and kind 14 the throwable, both posted to the main handler.
                try {
                    PayOrderResult payOrder = activity7.activityHelper.createOrder(preOrderNo, encryptedParams, activity7.phone);
                    handler3.post(new ProbeTask(activity7, payOrder, 15));
                    return;
                } catch (Throwable throwable4) {
                    handler3.post(new ProbeTask(activity7, throwable4, 14));
                    return;
                }
            default:
                VipActivity owner10 = (VipActivity) this.first;
                UserTransaction result9 = (UserTransaction) this.second;
                PayChannel channel = (PayChannel) this.third;
                final VipActivity activity8 = owner10;
                // Loading is dismissed and the in-progress flag cleared before any branch, so
                // every outcome leaves room for a new order.
                activity8.dismissLoading();
                activity8.orderInProgress.set(false);
                // A null result counts as failure.
                if (result9.getResult() != null && result9.getResult().isOk()) {
                    String channelCode = channel.getChannelcode();
                    // Only the "ALI" channel code is handled; any other code shows the unsupported
                    // message.
                    if ("ALI".equals(channelCode)) {
                        String aliPayOrderString = result9.getAliPayOrderString();
                        if (TextUtils.isEmpty(aliPayOrderString)) {
                            // Duration 0 is Toast.LENGTH_SHORT; the 1 used further down is
                            // Toast.LENGTH_LONG.
                            ToastUtil.show(activity8, activity8.getString(R.string.vip_channel_unsupported), 0);
                            return;
                        } else {
                            final VipPayResultRunnable runnable = new VipPayResultRunnable(activity8, aliPayOrderString, 0);
                            String payingText = activity8.getString(R.string.vip_paying);
                            // The earlier loading dialog is dismissed again before loadingDialog
                            // is replaced with the paying dialog.
                            activity8.dismissLoading();
                            // The paying dialog shows first, then the order string is handed to
                            // the executor, so the payment runnable runs off the UI thread.
                            LoadingManager managerCreate = new LoadingManager(activity8, 2);
                            managerCreate.message = payingText;
                            managerCreate.paused = true;
                            activity8.loadingDialog = managerCreate.showLoadingDialog();
                            activity8.executor.execute(runnable);
                            return;
                        }
                    } else {
                        ToastUtil.show(activity8, activity8.getString(R.string.vip_channel_unsupported), 1);
                        return;
                    }
                }
                // A null result formats as code "-" with an empty message; a code of 500 with
                // message "x" fills the two slots of the failure format.
                String code = result9.getResult() != null ? result9.getResult().getCode() : "-";
                String rawMsg = result9.getResult() != null ? result9.getResult().getMessage() : "";
                String message2 = Checks.orDefault(rawMsg, "");
                String text = activity8.getString(R.string.vip_order_fail_fmt, code, message2);
                ToastUtil.show(activity8, text, 1);
                return;
        }
    }
}
