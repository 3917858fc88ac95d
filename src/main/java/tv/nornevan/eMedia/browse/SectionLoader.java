/*
 * Loads browse sections and reports each outcome to one SectionCallback, where a null result means
 * failure. loadGenre, addItem and loadSection choose a path by source link: syncing cached
 * categories, reading stored items, or fetching links through CategoryLoader. Fetched results
 * return to loadListener or pageListener, which merge them with SectionItems into baseResponse or
 * sectionList before notifying. These fields are set by the public calls and read later in
 * callbacks, so a new call made before earlier work finishes redirects that work's merges.
 * setContext should come before loading, because each loader is built with the current context.
 */
package tv.nornevan.eMedia.browse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.eMedia.tracking.Tracker;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class SectionLoader {
	private Context context;
	private SectionCallback listener;
	/**
	 * This response receives genre merges and is what most notifications report; each loadGenre or
	 * addItem call replaces it.
	 */
	private LanguagesAPIResponse baseResponse;
	private CategoryBatchSyncer genreLoader;
	
	// items of the current section that loaded eMedia items are merged into
	private List<SectionGenreItemBean> sectionList;
	
	// empty response reported when a section page request fails
	private LanguagesAPIResponse tempResponse;
	
	private void notifyListener(Object result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}

	// code pairs passed to loadPendingItems: 1/2 movie genres, 3/4 movie section items,
	// 5/6 VOD container genres, 7/8 VOD container items, 9/10 section page
	private CategoryLoader.ResultListener loadListener = new CategoryLoader.ResultListener() {
		// Raw results are not merged. The final code of each pair reports the current
		// baseResponse, and a raw section page result reports the empty tempResponse.
		@Override
		public void onRawResult(int type, Object result) {
			switch (type) {
				case 2:
					notifyListener(baseResponse);
					break;
				case 4:
				case 6:
				case 8:
					notifyListener(baseResponse);
					break;
				case 10:
					notifyListener(tempResponse);
					break;
				default:
					break;
			}
		}

		// Codes 1, 3, 5 and 7 only merge; their partner codes 2, 4, 6 and 8 merge and then notify.
		// Every merge uses the categoryType fixed at construction, not the loader's source link.
		@Override
		public void onResponse(int responseType, LanguagesAPIResponse result) {			
			switch (responseType) {
				case 1:
				case 2:
				case 5:
				case 6:
					SectionItems.mergeItems(
							baseResponse.getIniItems().getItems(),
							result.getEMediaItems(),
							categoryType);
					// The total is reset to the merged list size and the start index to 0, so the
					// count includes appended items.
					baseResponse.getIniItems().setTotal_items(baseResponse.getIniItems().getItems().size());
					baseResponse.getIniItems().setItemStartIdx(0);
					break;
				case 3:
				case 4:
					// first level merge
					SectionItems.prependEMediaItems(sectionList, result.getEMediaItems(), categoryType);

					break;
				case 7:
				case 8:
					// merge the second level items into first level
					SectionItems.mergeEMediaItems(sectionList, result.getEMediaItems(), categoryType);
					break;
				default:
					break;
			}
			
			switch (responseType) {
				case 2:
				case 4:
					notifyListener(baseResponse);
					break;
				case 6:
				case 8:
					notifyListener(baseResponse);
					break;
				default:
					break;
			}
		}
	};
	
	private EMediaResponseListener<LanguagesAPIResponse> pageListener = 
			new EMediaResponseListener<LanguagesAPIResponse>() {
		@Override
		public void onResponse(int code, LanguagesAPIResponse result, Object tag) {
			PageBean page = new PageBean();
			PageBean.PageTitleBean title = new PageBean.PageTitleBean();
			title.setTitle(result.getIniItems().getItems().get(0).getParentCategoryName());
			page.setPage_title(title);
			PageBean.SearchLinksBean searchInfo = new PageBean.SearchLinksBean();
			searchInfo.setDropdown_link("");
			searchInfo.setResults_link("");
			page.setSearch_links(searchInfo);
			result.setPage(page);
			
			notifyListener(result);
		}		
	};
	
	
	private EMediaErrorCallback errorListener = 
			new EMediaErrorCallback() {
		@Override
		public void onError(int code, Object tag) {
			notifyListener(null);
		}		
	};
	
	private String categoryType;
	public SectionLoader(String categoryType) {
		this.categoryType = categoryType;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Only LIVE, MOVIE and VOD_CATEGORY_CONTAINER start a request; any other link returns without
	 * a callback. tempResponse is recreated on each call, and missing or empty links report null
	 * at once.
	 */
	public void loadSection(String sourceLink, ArrayList<EMediaLink> categoryLinks) {
		if (sourceLink.equalsIgnoreCase("LIVE") || 
				sourceLink.equalsIgnoreCase("MOVIE") || 
				sourceLink.equalsIgnoreCase("VOD_CATEGORY_CONTAINER")) { // for all these types
	
			tempResponse = new LanguagesAPIResponse();
			if(categoryLinks == null || categoryLinks.isEmpty()) {
				notifyListener(null); // error
				return;
			}
			
			CategoryLoader loader = new CategoryLoader(context, false);
			loader.setSourceLink(sourceLink);
			loader.setResultSink(pageListener);
			loader.setFallbackListener(errorListener);
			
			loader.loadPendingItems(9, 10, categoryLinks);
		}
	}
	
	/**
	 * For LIVE and VOD, cached categories of the link's master type are synced, reloaded and
	 * merged into the response with the link as category type. A repeated name is therefore
	 * dropped for LIVE but adds a link for VOD. Unknown links report the response unchanged.
	 */
	public void loadGenre(final String sourceLink, ArrayList<EMediaLink> categoryLinks, final LanguagesAPIResponse response) {
		Tracker.startSection(sourceLink);
		this.baseResponse = response;
		if (sourceLink.equalsIgnoreCase("LIVE") || sourceLink.equalsIgnoreCase("VOD")) {
			// The syncer is created once and reused; each call replaces its items and completion
			// callback.
			if (genreLoader == null) {
				genreLoader = new CategoryBatchSyncer(context);
			}
			
			ArrayList<SectionGenreItemBean> categoryList = DatabaseController.loadCategoryItems(DimensionUtils.toMasterType(sourceLink));
			genreLoader.setItems(categoryList);
			genreLoader.setCompletionCallback(new CategoryBatchSyncer.CompletionCallback() {
				@Override
				public void onComplete() {
					// Show UI
					ArrayList<SectionGenreItemBean> allItems = 
							DatabaseController.loadCategoryItems(DimensionUtils.toMasterType(sourceLink));
					
					SectionItems.mergeItems(response.getIniItems().getItems(), allItems, sourceLink);
					notifyListener(baseResponse);
				}
			});
			genreLoader.start();
		} else if (sourceLink.equalsIgnoreCase("MOVIE")) {
			
			if (this.genreLoader == null)
				this.genreLoader = new CategoryBatchSyncer(context);

			// Movie categories are synced the same way. On completion they are reloaded and each
			// genre's items are fetched under codes 1 and 2; with no cached genres, the response
			// is reported as it is.
			ArrayList<SectionGenreItemBean> categoryItems = DatabaseController
					.loadCategoryItems("Movie".toLowerCase());
			this.genreLoader.setItems(categoryItems);
			this.genreLoader
					.setCompletionCallback(new CategoryBatchSyncer.CompletionCallback() {

						@Override
						public void onComplete() {
							ArrayList<SectionGenreItemBean> genreList = DatabaseController
									.loadCategoryItems("Movie".toLowerCase());
							if (genreList == null || genreList.isEmpty()) {
								SectionLoader.this.notifyListener(baseResponse);
							} else {
								CategoryLoader loader = new CategoryLoader(SectionLoader.this.context, false);
								loader.setSourceLink(sourceLink);
								loader.setDefaultListener(loadListener);
								
								loader.loadPendingItems(
										1,
										2,
										SectionItems.toEMediaLinks(genreList));
							}

						}
					});
			this.genreLoader.start();
		} else if (sourceLink.equalsIgnoreCase("VOD_CATEGORY_CONTAINER")) {
			if (categoryLinks == null || categoryLinks.isEmpty()) {
				notifyListener(baseResponse);
			} else {
				CategoryLoader loader = new CategoryLoader(context, false);
				// Container sections fetch under the VOD source link, and their results merge
				// through codes 5 and 6.
				loader.setSourceLink("VOD");
				loader.setDefaultListener(loadListener);
				
				loader.loadPendingItems(5, 6, categoryLinks);
			}
		} else { // we don't know what is this section
			notifyListener(baseResponse);
		}
	}
	
	/**
	 * For LIVE, an eMedia item is appended directly; otherwise stored channels named after the
	 * item are folded into the single "eMedia" entry, and the response is reported even when none
	 * are found.
	 */
	public void addItem(String sourceLink, LanguagesAPIResponse response,
			SectionGenreItemBean item, ArrayList<EMediaLink> categoryLinks) {
		this.baseResponse = response;
		if (sourceLink.equalsIgnoreCase("LIVE")) {
			if (item.isEMedia()) {
				response.getIniItems().getItems().add(item);
				notifyListener(response);
			} else {
				ArrayList<SectionGenreItemBean> channels = 
						DatabaseController.loadItems(
								item.getName(), DimensionUtils.toMasterType(sourceLink));
				
				if(channels != null) {
					SectionItems.mergeEMediaItems(
							response.getIniItems().getItems(), channels, sourceLink);
				}
				notifyListener(response);
			}
		
		} else if (sourceLink.equalsIgnoreCase("VOD_CATEGORY_CONTAINER")) {
			if(categoryLinks == null) {
				notifyListener(response);
			} else {
				// sectionList keeps its earlier value when the response has no items. Codes 7 and
				// 8 later fold the fetched items into it as one eMedia entry.
				if (response.getIniItems() != null && response.getIniItems().getItems() != null)
					sectionList = response.getIniItems().getItems();

				CategoryLoader loader = new CategoryLoader(context, false);
				loader.setSourceLink(sourceLink);
				loader.setDefaultListener(loadListener);
				
				loader.loadPendingItems(7, 8, categoryLinks);
			}		
		} else if (sourceLink.equalsIgnoreCase("MOVIE")) {
			if (categoryLinks == null || categoryLinks.isEmpty()) {
				notifyListener(response);
			} else {
				// Codes 3 and 4 later prepend the fetched items to sectionList, folding name
				// matches into its leading eMedia items.
				if(response.getIniItems() != null && response.getIniItems().getItems() != null) 
					sectionList = response.getIniItems().getItems();
				
				CategoryLoader loader = new CategoryLoader(context, false);
				loader.setSourceLink(sourceLink);
				loader.setDefaultListener(loadListener);
				loader.loadPendingItems(3, 4, categoryLinks);
			}
		} else {
			notifyListener(response);
		}
	}
	
	public void setListener(SectionCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Receives the current response, a section page result, or null on failure.
	 */
	public interface SectionCallback {
		public void onResult(Object object);
	}
}
