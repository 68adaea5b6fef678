/*
 * Implements four unrelated callback and factory interfaces in one class. The index value chooses
 * behaviour only in the two ProfileInstaller logging callbacks and in the view constructor. The
 * factory methods build a SHA-256 digest wrapper, a Glide RequestManager, or a ViewModel created
 * through its no-argument constructor. Static helpers compute tab indicator bounds and build
 * straight-line paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.profileinstaller.ProfileInstaller;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.material.tabs.TabLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Shared implementation of several small callbacks and factories, selected by {@link #index},
 * plus helpers for tab indicator bounds.
 */
public class ViewUtils
        implements ProfileInstaller.DiagnosticsCallback, RequestManagerRetriever.RequestManagerFactory, FactoryPools.Factory, ViewModelProvider.Factory {

    public static ViewUtils sharedInstance;
    public static ViewUtils sharedCompatInstance;

    /**
     * Set once by either constructor; only the logging callbacks and the view constructor read it.
     */
    public final int index;

    @Override
    public void logDiagnostic() {
        // Index 0 logs nothing; any other index logs at debug level.
        switch (this.index) {
            case 0:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    /**
     * The code is mapped to a result name; code 9 and any unlisted code keep the initial value and
     * are still logged.
     */
    @Override
    public void logResult(int code, Object data) {
        switch (this.index) {
            case 0:
                return;
            default:
                String str = "";
                switch(code) {
                    case 1:
                        str = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        str = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        str = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        str = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        str = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        str = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 9:
                    default:
                        break;
                    case 10:
                        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                }

                // Codes 6, 7 and 8 are failures and are logged as errors with data as the
                // throwable, so data must be a Throwable or null or the cast fails.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", str);
                } else {
                    Log.e("ProfileInstaller", str, (Throwable) data);
                }

        }
    }

    private void ignoreDiagnostic() {}

    private void ignoreResult(int code, Object data) {}

    /**
     * Creates a Path for a line that goes from (start, y) to (end, y2).
     */
    public static Path createLinePath(float start, float y, float end, float y2) {
        Path path;
        path = new Path();
        // A new Path is created on each call, so callers may change the returned path freely.
        path.moveTo(start, y);
        path.lineTo(end, y2);

        return path;
    }

    public boolean isEmptyText(CharSequence text) {
        return false;
    }

    @Override
    public Object createDigest() {
        // NoSuchAlgorithmException is wrapped in a RuntimeException, so callers need no throws
        // clause.
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ViewModel newInstance2(Class modelClass) {
        // The model class needs an accessible no-argument constructor; reflection failures go to
        // ExceptionHelper.throwWithCause with the class in the message.
        try {
            try {
                Object instance = modelClass.getDeclaredConstructor().newInstance();
                return (ViewModel) instance;
            } catch (NoSuchMethodException e) {
                ExceptionHelper.throwWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InstantiationException e) {
                ExceptionHelper.throwWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (IllegalAccessException e) {
                ExceptionHelper.throwWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            }
        } catch (Throwable thrown) {
            // Any other throwable, such as an InvocationTargetException from the constructor, is
            // rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public ViewModel newInstanceWithOptions(Class modelClass, CreationExtras extras) {
        // The creation extras are ignored, so models are always built the same way as in
        // newInstance2.
        return newInstance2(modelClass);
    }

    public ViewUtils(int kind) {
        this.index = kind;
    }

    public ViewUtils(View view, int kind) {
        this.index = kind;
        // Kind 10 builds a kind-9 controller for the view: ViewControllerApi30 on SDK 30 and
        // later, otherwise another ViewUtils. Kind 9 takes the default branch, so the nesting
        // stops there.
        switch (kind) {
            case 10:
                if (Build.VERSION.SDK_INT >= 30) {
                    new ViewControllerApi30(view, 9);
                } else {
                    new ViewUtils(view, 9);
                }
                return;
            default:
                return;
        }
    }

    /**
     * A null tab gives an empty rectangle, so moving the indicator to or from a missing tab still
     * has bounds to work with.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View tabView) {
        if (tabView == null) {
            return new RectF();
        }
        // When tabLayout.D is false and the tab is a ContentView, the bounds are fitted to the
        // content and centred in the tab instead of covering the whole tab.
        if (!tabLayout.D && tabView instanceof ContentView) {
            ContentView contentView = (ContentView) tabView;
            int contentWidth = contentView.getContentWidth();
            int contentHeight = contentView.getContentHeight();
            // Content narrower than this minimum is widened to it. For example, a 40 px content
            // width with a 48 px minimum gives a width of 48.
            int minWidth = (int) AppStats.dpToPx(contentView.getContext(), 24);
            int width = contentWidth < minWidth ? minWidth : contentWidth;
            int left = contentView.getLeft();
            int centerX = (contentView.getRight() + left) / 2;
            int top = contentView.getTop();
            int centerY = (contentView.getBottom() + top) / 2;
            int halfWidth = width / 2;
            // Worked example: a tab from left 100 to right 300 and top 0 to bottom 100, with width
            // 48 and content height 30, gives centre (200, 50) and bounds 176, 35, 224, 65.
            // Integer halving drops odd pixels.
            int boundsTop = centerY - contentHeight / 2;
            int boundsBottom = contentHeight / 2 + centerY;
            return new RectF(centerX - halfWidth, boundsTop, halfWidth + centerX, boundsBottom);
        }
        // In all other cases the indicator covers the tab's full layout bounds.
        return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
    }

    @Override
    public RequestManager buildRequest(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Each call builds a new RequestManager and nothing is cached here.
        return new RequestManager(glide, lifecycle, treeNode, context);
    }

    public void updateIndicatorBounds(TabLayout tabLayout, View startTab, View endTab, float fraction, Drawable indicator) {
        RectF startBounds = getTabBounds(tabLayout, startTab);
        RectF endBounds = getTabBounds(tabLayout, endTab);
        // Left and right edges are each interpolated between the two tabs by fraction after
        // truncation to int; top and bottom keep the indicator's current values.
        indicator.setBounds(LerpUtils.lerp((int) startBounds.left, fraction, (int) endBounds.left), indicator.getBounds().top,
                LerpUtils.lerp((int) startBounds.right, fraction, (int) endBounds.right), indicator.getBounds().bottom);
    }

    /**
     * T is erased, so the cast does nothing at run time and the original throwable, checked or
     * not, is thrown as is. The return type lets callers write throw rethrow(...) so the compiler
     * sees that the path ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
