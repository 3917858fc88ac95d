/*
 * Loads eMedia category listings from the local DatabaseController cache or over the network
 * through ContentRequester. It loads either one category (loadCategory) or a queue of links
 * (loadItems). With a result sink set, the pages of a queue are merged and delivered once the
 * whole queue is consumed. Otherwise each page goes to the listener registered for its request
 * index, or else to the default listener. Failures walk a fallback chain: a cached copy, the next
 * queued link, the partial merge, then the error listeners. The queue position and the merged
 * result are shared state that resetIfExhausted clears.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.browse.EMediaLink;
import tv.nornevan.eMedia.browse.SectionItems;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryLoader {

    private String categorySourcePath;
    private String baseCategoryName;
    private String sourceLink;
    private SparseArray<ResultListener> pageListeners;
    private ResultListener defaultListener;
    private boolean httpCacheAuto = false;
    private boolean baseCategory = false;
    private boolean offlineMode;
    private EMediaResponseListener<LanguagesAPIResponse> resultSink;
    private EMediaErrorCallback fallbackListener;
    /**
     * Created lazily and never set back to null, so the 300 ms delayed delivery of a cached last
     * link in loadPendingItems happens at most once per loader.
     */
    private Handler mainHandler;
    private ArrayList<EMediaLink> pendingItems;
    /**
     * Index of the next link in pendingItems. It is advanced before the request starts, so it
     * equals the list size once the last link is in flight.
     */
    private int pendingIndex = 0;
    /**
     * Index reported for the final result of a queue. Earlier queue requests use the index passed
     * to loadPendingItems, which loadItems sets to 0.
     */
    private int requestIndex = 0;
    /**
     * Accumulator for the result-sink mode. It is null until the first non-null page arrives, and
     * again after a reset.
     */
    private LanguagesAPIResponse mergedResponse;
    private Context context;

    public interface ResultListener {
        void onResponse(int requestIndex,
                        LanguagesAPIResponse response);

        void onRawResult(int requestIndex, Object extra);
    }

    private LoadCallback<LanguagesAPIResponse> successCallback = new LoadCallback<LanguagesAPIResponse>() {
        @Override
        public void onResult(int requestIndex, LanguagesAPIResponse response,
                             Object extra, String requestUrl, String categoryName) {
            // ResponseCallback passes the HTTP status as an Integer in extra. Any other value
            // leaves 0, which skips every branch that needs status 200.
            int responseCode = 0;
            if (extra != null && extra instanceof Integer)
                responseCode = (Integer) extra;
            if (response == null) {
                if (responseCode == 200 && httpCacheAuto)
                    DatabaseController.isCached(requestUrl, baseCategoryName, categorySourcePath);
                // The error path gets a null URL here, so an empty body never falls back to the
                // cached copy.
                if (errorCallback != null)
                    errorCallback.onError(requestIndex, extra, null);
            } else {
                annotateItems(response.getEMediaItems(), requestUrl, categoryName);
                response = attachParentLink(response, requestUrl);
                // Because && binds tighter than ||, offline mode alone qualifies. Otherwise the
                // status must be 200, and either the loader or the response itself must be in
                // httpCacheAuto mode.
                if (offlineMode || responseCode == 200 && (httpCacheAuto
                        || response.getRefreshType() != null
                        && response.getRefreshType().equalsIgnoreCase("httpCacheAuto"))) {
                    DatabaseController.isCached(requestUrl, baseCategoryName, categorySourcePath);
                    // Base categories loaded without httpCacheAuto also record the response's
                    // refresh type.
                    if (baseCategory && !httpCacheAuto)
                        DatabaseController.saveRecord(response.getRefreshType(), baseCategoryName, categorySourcePath);
                }
                // Every non-null response is stored under its URL, whatever the cache flags say,
                // before it is delivered.
                DatabaseController.saveResponse(requestUrl, response, baseCategoryName, categorySourcePath);
                deliverResponse(requestIndex, response);
            }
        }
    };

    private ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(int requestIndex, Object extra,
                            String requestUrl) {
            // The cache is read only in httpCacheAuto or offline mode, and only when a URL is
            // given; error calls raised inside this class pass a null URL and skip it.
            LanguagesAPIResponse response = (!httpCacheAuto && !offlineMode)
                    || requestUrl == null || requestUrl.isEmpty()
                    ? null
                    : DatabaseController.getTierResponse(requestUrl, categorySourcePath);
            // Only the first applicable fallback runs, in this order: cached copy, next queued
            // link, finishing a partial merge, the delayed fallback listener, the page listener
            // for this index, then the default listener under the stored index.
            if (response != null) {
                deliverResponse(requestIndex, attachParentLink(response, requestUrl));
            } else if (pendingItems != null && pendingIndex < pendingItems.size()) {
                loadPendingItems(requestIndex, CategoryLoader.this.requestIndex, pendingItems);
            } else if (mergedResponse != null) {
                // A null page adds no items in deliverResponse. Once the queue is consumed, the
                // sink receives what the earlier pages collected.
                deliverResponse(requestIndex, (LanguagesAPIResponse) null);
            } else if (fallbackListener != null) {
                // The fallback listener is notified 300 ms later on the main looper, and the queue
                // reset happens at that moment, just before the notification.
                mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetIfExhausted();
                        if (fallbackListener != null)
                            fallbackListener.onError(requestIndex, extra);
                    }
                }, 300);
            } else if (pageListeners != null
                    && pageListeners.size() != 0
                    && pageListeners.get(requestIndex) != null) {
                resetIfExhausted();
                pageListeners.get(requestIndex).onRawResult(requestIndex, extra);
            } else if (defaultListener != null) {
                defaultListener.onRawResult(CategoryLoader.this.requestIndex, extra);
            }
        }
    };

    /**
     * Mutates and returns the same response object; the link is trimmed, and a null link stays
     * null.
     */
    private LanguagesAPIResponse attachParentLink(LanguagesAPIResponse response, String parentCategoryLink) {
        response.setParentCategoryLink(parentCategoryLink != null ? parentCategoryLink.trim() : parentCategoryLink);
        return response;
    }

    private void fetchCategory(int requestIndex, String categoryName, String categoryLink,
                               String baseCategoryName, String categorySourcePath, boolean httpCacheAuto) {
        this.requestIndex = requestIndex;
        this.baseCategoryName = baseCategoryName;
        this.categorySourcePath = categorySourcePath;
        // In offline or httpCacheAuto mode the cache is skipped and the network is asked first;
        // the cache is then read only as a fallback in errorCallback.
        LanguagesAPIResponse response = offlineMode || httpCacheAuto
                ? null
                : DatabaseController.getTierResponse(categoryLink, this.categorySourcePath);
        if (response == null)
            ContentRequester.requestContent(context, requestIndex, categoryName, categoryLink, httpCacheAuto, "E_MEDIA", successCallback, errorCallback);
        else
            deliverResponse(requestIndex, attachParentLink(response, categoryLink));
    }

    // With a result sink set, every loaded page is merged into one response
    private void deliverResponse(int requestIndex, LanguagesAPIResponse response) {
        String extra = null;
        if (resultSink != null) {
            if (response != null) {
                // The first page creates the merged wrapper and takes its items link from that
                // page's parent link. Later pages only append converted items.
                if (mergedResponse == null) {
                    mergedResponse = new LanguagesAPIResponse();
                    mergedResponse.setIniItems(new SectionGenreItemBean());
                    mergedResponse.getIniItems().setItemStartIdx(0);
                    mergedResponse.getIniItems().setKind("exo");
                    mergedResponse.getIniItems().setItemsLink(response.getParentCategoryLink());
                    mergedResponse.getIniItems().setPlaylistId("");
                    mergedResponse.getIniItems().setItems(SectionItems.convertAllWithType(response.getEMediaItems(), sourceLink));
                } else {
                    mergedResponse.getIniItems().getItems().addAll(SectionItems.convertAllWithType(response.getEMediaItems(), sourceLink));
                }
            }
            mergedResponse.getIniItems().setTotal_items(mergedResponse.getIniItems().getItems().size());
            // The merge is delivered only after every queued link is consumed. An empty merge is
            // cleared and reported as an error for the queue's index, which then walks the
            // errorCallback chain with mergedResponse already null.
            if (pendingIndex == pendingItems.size() && resultSink != null) {
                if (mergedResponse.getIniItems().getTotal_items() != 0) {
                    if (response != null)
                        extra = response.getTitle();
                    resultSink.onResponse(requestIndex, mergedResponse, extra);
                } else if (errorCallback != null) {
                    mergedResponse = null;
                    errorCallback.onError(this.requestIndex, null, null);
                }
            }
        } else if (pageListeners != null
                && pageListeners.size() != 0
                && pageListeners.get(requestIndex) != null) {
            pageListeners.get(requestIndex).onResponse(requestIndex, response);
        } else if (defaultListener != null) {
            // The default listener always receives a response with iniItems set; when the page had
            // none, the flat item list is wrapped.
            if (response.getIniItems() == null) {
                SectionGenreItemBean bean = new SectionGenreItemBean();
                bean.setItems(response.getEMediaItems());
                response.setIniItems(bean);
            }
            defaultListener.onResponse(requestIndex, response);
        }
        // Example: loadItems(5, three links) requests the first two links under index 0 and the
        // third under 5. After the third page, pendingIndex is 3, the sink gets the merged items
        // under 5, and resetIfExhausted clears the position and the merge.
        if (pendingItems != null
                && pendingIndex < pendingItems.size())
            loadPendingItems(requestIndex, this.requestIndex, pendingItems);
        else
            resetIfExhausted();
    }

    private void annotateItems(ArrayList<SectionGenreItemBean> items, String parentCategoryLink,
                               String parentCategoryName) {
        // A null or empty list is left alone; otherwise each item is stamped with the parent and
        // base category data.
        if (items == null || items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setParentCategoryName(parentCategoryName);
            items.get(i).setParentCategoryLink(parentCategoryLink);
            items.get(i).setBaseCategoryName(baseCategoryName);
            items.get(i).setCategorySourcePath(categorySourcePath);
            items.get(i).setIsEMedia(true);
            // For single-video items that have no id yet, the play link is copied in as the video
            // id.
            if (items.get(i).getType().equalsIgnoreCase("youtubeSingleVideo")) {
                if (items.get(i).getYoutubeVideoId() == null || items.get(i).getYoutubeVideoId().isEmpty())
                    items.get(i).setYoutubeVideoId(items.get(i).getPlayLink_OR_Link());
            } else if (items.get(i).getType().equalsIgnoreCase("dailyMotionSingleVideo")) {
                if (items.get(i).getDailyMotionVideoId() == null || items.get(i).getDailyMotionVideoId().isEmpty())
                    items.get(i).setDailyMotionVideoId(items.get(i).getPlayLink_OR_Link());
            }
        }
    }

    public CategoryLoader(Context context, boolean offlineMode) {
        this.context = context;
        this.offlineMode = offlineMode;
    }

    public void clearCallbacks() {
        if (pageListeners != null)
            pageListeners.clear();
    }

    public void removeCallback(int requestIndex) {
        if (pageListeners != null)
            pageListeners.remove(requestIndex);
    }

    public void loadPendingItems(int requestIndex, int originalRequestIndex,
                                 ArrayList<EMediaLink> fallbackLinks) {
        this.requestIndex = originalRequestIndex;
        pendingItems = fallbackLinks;
        // Queue loading always turns httpCacheAuto off. The cache is therefore read first for each
        // link, and reused on error only in offline mode.
        httpCacheAuto = false;
        if (pendingItems != null && !pendingItems.isEmpty()) {
            // Takes the next link. deliverResponse and errorCallback check that pendingIndex is
            // below the list size before calling back here.
            final EMediaLink link = pendingItems.get(pendingIndex++);
            baseCategoryName = link.baseCategoryName;
            categorySourcePath = link.categorySourcePath;
            final LanguagesAPIResponse response = DatabaseController.getTierResponse(link.itemsLink, categorySourcePath);
            if (response == null)
                ContentRequester.requestContent(context, pendingItems.size() == pendingIndex
                                ? this.requestIndex
                                : requestIndex,
                        link.name, link.itemsLink, false,
                        "E_MEDIA", successCallback, errorCallback);
            else {
                // The first time, a cached last link is delivered after 300 ms on the main thread.
                // Otherwise delivery is synchronous, and consecutive cached links recurse through
                // deliverResponse.
                if (mainHandler == null && pendingItems.size() == pendingIndex) {
                    mainHandler = new Handler(Looper.getMainLooper());
                    final int lastRequestIndex = this.requestIndex;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deliverResponse(pendingItems.size() == pendingIndex
                                    ? lastRequestIndex
                                    : requestIndex, attachParentLink(response, link.itemsLink));
                        }
                    }, 300);
                } else
                    deliverResponse(pendingItems.size() != pendingIndex ? requestIndex : this.requestIndex, attachParentLink(response, link.itemsLink));
            }

        } else if (errorCallback != null)
            errorCallback.onError(requestIndex, "", null);
    }

    public void loadItems(int index, ArrayList<EMediaLink> items) {
        baseCategory = false;
        loadPendingItems(0, index, items);
    }

    public void loadCategory(int index, ChannelItem item) {
        if (item == null) return;
        httpCacheAuto = false;
        baseCategory = item.isBaseCategory();
        // httpCacheAuto is recomputed from the item on every call and never carried over from an
        // earlier load.
        if (item.getRefreshType().equalsIgnoreCase("httpCacheAuto"))
            httpCacheAuto = true;
        fetchCategory(index, item.getName(), item.getItemsLink(), item.getBaseCategoryName(), item.getBaseCategorySrcPath(), httpCacheAuto);
    }

    /**
     * The first listener registered for an index stays. Later registrations for the same index are
     * ignored until removeCallback or clearCallbacks runs.
     */
    public void registerCallback(int requestIndex, ResultListener resultListener) {
        if (pageListeners == null)
            pageListeners = new SparseArray<>();
        else if (pageListeners.size() != 0
                && pageListeners.get(requestIndex) != null)
            return;
        pageListeners.put(requestIndex, resultListener);
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public void setFallbackListener(EMediaErrorCallback l) {
        fallbackListener = l;
    }

    public void setResultSink(EMediaResponseListener<LanguagesAPIResponse> resultSink) {
        this.resultSink = resultSink;
    }

    public void setDefaultListener(ResultListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    /**
     * Returns true and clears the position and the merge only when every queued link has been
     * taken. With no queue it changes nothing and returns false.
     */
    public boolean resetIfExhausted() {
        if (pendingItems != null
                && pendingItems.size() <= pendingIndex) {
            pendingIndex = 0;
            mergedResponse = null;
            return true;
        }
        return false;
    }

}
