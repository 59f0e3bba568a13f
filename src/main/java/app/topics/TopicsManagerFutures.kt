/*
 * Wraps the privacy sandbox TopicsManager so topics can be fetched through a PendingFuture instead
 * of a suspend call. from returns null whenever TopicsManager.obtain gives null for the context.
 */
package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import app.futures.asListenableFuture
import concurrent.PendingFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsManagerFutures {
  companion object {

    @JvmStatic
    fun from(context: Context): TopicsManagerFutures? {
      return TopicsManager.obtain(context)?.let { TopicsManagerImpl(it) }
    }
  }

  abstract fun getTopicsAsync(request: GetTopicsRequest): PendingFuture<GetTopicsResponse>

  private class TopicsManagerImpl(
    private val mTopicsManager: TopicsManager
  ) : TopicsManagerFutures() {

    override fun getTopicsAsync(request: GetTopicsRequest): PendingFuture<GetTopicsResponse> {
      // Each call starts a fresh scope on the main dispatcher with no parent job, so no outer
      // scope cancels it. The resulting Deferred is turned into the returned future.
      return CoroutineScope(Dispatchers.Main).async {
        mTopicsManager.getTopics(request)
      }.asListenableFuture()
    }
  }
}
