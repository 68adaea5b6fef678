/*
 * Glide request-manager factory, so the retriever hands out GlideRequests objects.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.jalvovex.app.home.GlideRequests;

/**
 * Builds each GlideRequests from the four arguments as given.
 */
public final class RequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public final RequestManager createRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Makes a new instance on each call; nothing is cached here.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
