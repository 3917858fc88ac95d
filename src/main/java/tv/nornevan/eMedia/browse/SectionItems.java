/*
 * Converts raw section genre beans into display items and merges newly loaded items into existing
 * section lists. convertItem is the one conversion step, and the bulk converters and merge helpers
 * reuse it. Items are matched by name without regard to case. A match adds no second entry, but it
 * may add an EMediaLink to the item already present. The merge helpers change the lists they
 * receive in place, including the incoming list in mergeItems.
 */
package tv.nornevan.eMedia.browse;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.eMedia.link.item.EMediaSectionItem;
import tv.nornevan.eMedia.loader.PageTypeResolver;
import tv.nornevan.eMedia.tracking.Tracker;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class SectionItems {
	
	/**
	 * Returns null, not an empty list, for null or empty input; each item's page type is resolved
	 * from that item's own master type.
	 */
	public static ArrayList<SectionGenreItemBean> convertAll(ArrayList<SectionGenreItemBean> genreItems) {
		ArrayList<SectionGenreItemBean> items = null;
		if (genreItems != null && !genreItems.isEmpty()) {
			items = new ArrayList<SectionGenreItemBean>();
			
			for (int i = 0; i < genreItems.size(); i++) {
				items.add(convertItem(genreItems.get(i), PageTypeResolver.resolvePageType(genreItems.get(i).getMasterType())));
			}
		}
		
		return items;
	}
	
	/**
	 * Follows the same null rule as convertAll, but every item gets the given categoryType as its
	 * page type.
	 */
	public static ArrayList<SectionGenreItemBean> convertAllWithType(ArrayList<SectionGenreItemBean> genreItems, String categoryType) {
		ArrayList<SectionGenreItemBean> items = null;
		if (genreItems != null && !genreItems.isEmpty()) {
			items = new ArrayList<SectionGenreItemBean>();
			
			for (int i = 0; i < genreItems.size(); i++) {
				items.add(convertItem(genreItems.get(i), categoryType));
			}
		}
		
		return items;
	}
	
	/**
	 * The type string, compared without case, picks kind and fields. "category" becomes a "native"
	 * container with one link to its items. Playlist and single-video types keep their type and
	 * id. Any other type becomes a "native" item with play link and security values. A null type
	 * sets only the shared fields below.
	 */
	public static SectionGenreItemBean convertItem(SectionGenreItemBean genreItem, String categoryType) {
		EMediaSectionItem item = new EMediaSectionItem();
		item.setId(genreItem.getId());
		item.setName(genreItem.getName());
		item.setItem_image(genreItem.getItemImage());
		item.setRecent(false);
		item.setParentCategoryName(genreItem.getParentCategoryName());
			
		if (genreItem.getType() != null) {
			if (genreItem.getType().equalsIgnoreCase("category")) {
				item.setCategoryName(genreItem.getName());
				// mergeEMediaItems relies on this first link being present when it skips the first
				// incoming item.
				item.addEMediaLink(new EMediaLink(genreItem.getName(), genreItem.getItemsLink()
						, genreItem.getBaseCategoryName(), genreItem.getBaseCategorySrcPath()));
				item.setItemsLink(genreItem.getItemsLink());
				item.setPlayLink_OR_Link(genreItem.getItemsLink());
				item.setType("container");
				item.setView(genreItem.getCategoryView());
				item.setKind("native");
			} else if (genreItem.getType().equalsIgnoreCase("youtubePlaylist")
					|| genreItem.getType().equalsIgnoreCase("dailyMotionPlaylist")) {

				if(genreItem.getType().equalsIgnoreCase("youtubePlaylist"))
					item.setKind("youtube");
				else
					item.setKind("dailymotion");
				
				item.setType(genreItem.getType());
				item.setPlaylistId(genreItem.getPlaylistId());

			} else if(genreItem.getType().equalsIgnoreCase("youtubeSingleVideo")) {
				item.setKind("youtube");
				item.setType(genreItem.getType());
				item.setYoutubeVideoId(genreItem.getYoutubeVideoId());
			} else if(genreItem.getType().equalsIgnoreCase("dailyMotionSingleVideo")) {
				item.setKind("dailymotion");
				item.setType(genreItem.getType());
				item.setDailyMotionVideoId(genreItem.getDailyMotionVideoId());
			} else {
				item.setType(genreItem.getType());
				item.setKind("native");
				item.setPlayLink_OR_Link(genreItem.getPlayLink());
				item.setSecurityType(genreItem.getSecurity());
				item.setSecurityKey(genreItem.getSecurityKey());
				item.setSecurity(genreItem.getSecurity());
			}
		}
		item.setDescription(genreItem.getName());
		item.setPageType(categoryType);
		item.setBaseCategoryName(genreItem.getBaseCategoryName());
		item.setBaseCategorySrcPath(genreItem.getBaseCategorySrcPath());
		item.setMasterType(genreItem.getMasterType());

		return item;
	}
	
	/**
	 * Keeps the first item of each name, ignoring case, and folds later ones in as links, so
	 * [News, news, Sport] becomes [News, Sport]; stepping j back re-checks the element that shifts
	 * into the removed slot.
	 */
	private static void removeDuplicates(List<SectionGenreItemBean> items) {
		if(items != null && !items.isEmpty()) {
			for(int i = 0; i < items.size(); ++i) {
				SectionGenreItemBean theItem = items.get(i);
				for(int j = i + 1; j < items.size(); ++j) {
					SectionGenreItemBean redundant = items.get(j);
					if(theItem.getName().equalsIgnoreCase(redundant.getName())) {
						theItem.addEMediaLink(
								new EMediaLink(theItem.getName(), redundant.getItemsLink()
										, redundant.getBaseCategoryName(), redundant.getBaseCategorySrcPath()));
						items.remove(j);
						j = j - 1;
					}
				}
			}
		}
	}

	static void mergeItems(List<SectionGenreItemBean> firstItems, 
			ArrayList<SectionGenreItemBean> moreItems, String categoryType) {
		
		if (firstItems != null && moreItems != null) {
			// merge the moreItems into firstItems as per conditions.
			
			for (int i = 0; i < moreItems.size(); i++) {
				SectionGenreItemBean nwItem = moreItems.get(i);

				for (int j = 0; j < firstItems.size(); j++) {
					SectionGenreItemBean item = firstItems.get(j);
					// Because of the break, only the first match is used. For MOVIE, VOD and
					// VOD_CATEGORY_CONTAINER, the incoming items link is added to the existing
					// item; for other types, such as LIVE, the match is simply dropped. Either way
					// the match leaves moreItems, and i steps back so no item is skipped.
					if (item.getName().equalsIgnoreCase(nwItem.getName())) {
						if (categoryType.equalsIgnoreCase("MOVIE") || categoryType.equalsIgnoreCase("VOD")
								|| categoryType.equalsIgnoreCase("VOD_CATEGORY_CONTAINER")) {
							item.addEMediaLink(new EMediaLink(item.getName(), nwItem.getItemsLink()
									, nwItem.getBaseCategoryName(), nwItem.getBaseCategorySrcPath()));
						}
						moreItems.remove(i);
						i--;
						break;
					}
				}
			}

			// Only names absent from firstItems remain here; they are converted, deduplicated
			// among themselves, reported to the tracker one by one and appended at the end.
			if (!moreItems.isEmpty()) {
				// new items - convert & merge
				ArrayList<SectionGenreItemBean> newItems = convertAllWithType(moreItems, categoryType);
				removeDuplicates(newItems);
				
				for(int i = 0; i < newItems.size(); ++i) {
					SectionGenreItemBean theItem = newItems.get(i);
					Tracker.trackItem(categoryType, theItem.getId());
				}
				
				firstItems.addAll(newItems);
			}
		}
	}
	
	static ArrayList<EMediaLink> toEMediaLinks(ArrayList<SectionGenreItemBean> genres) {
		ArrayList<EMediaLink> links = null;
		if (genres != null && !genres.isEmpty()) {
			links = new ArrayList<EMediaLink>();
			for (int i = 0; i < genres.size(); i++) {
				SectionGenreItemBean genre = genres.get(i);
				links.add(new EMediaLink(genre.getName(), genre.getItemsLink(), 
						genre.getBaseCategoryName(), genre.getBaseCategorySrcPath()));
			}
		}
		
		return links;		
	}
	
	/**
	 * Collapses incoming items into one entry named "eMedia". The first eMedia-flagged base item
	 * named "eMedia" is kept and every other flagged item is removed, so flagged A, unflagged X
	 * and flagged eMedia leave [X, eMedia]. Without a kept entry, one is built from the first
	 * incoming item.
	 */
	static void mergeEMediaItems(List<SectionGenreItemBean> baseItems, ArrayList<SectionGenreItemBean> moreItems, String categoryType) {
		if (baseItems != null && moreItems != null && !moreItems.isEmpty()) {
			// just remove all emedia merged items
			
			SectionGenreItemBean emedia = null;
			boolean newMerge = false;
			for (int i = 0; i < baseItems.size(); i++) {
				if (baseItems.get(i).isEMedia() == true) {
					if (!newMerge && baseItems.get(i).getName().equalsIgnoreCase("eMedia")) {
						emedia = baseItems.get(i);
						newMerge = true;
					} else {
						baseItems.remove(i);
						i--;
					}
				}
			}
			
			int firstLink = 0;
			if(emedia == null) {
				emedia = convertItem(moreItems.get(0), categoryType);
				emedia.setName("eMedia");
				emedia.setCategoryName("eMedia");
				emedia.setDescription("eMedia");
				// A category-type first item already received its own link inside convertItem, so
				// starting at 1 avoids adding that link twice.
				if ("category".equalsIgnoreCase(moreItems.get(0).getType())) {
					firstLink = 1;
				}
			}
			
			for (int i = firstLink; i < moreItems.size(); i++) {
				SectionGenreItemBean item = moreItems.get(i);
				emedia.addEMediaLink(new EMediaLink(item.getName(), item.getItemsLink(), 
						item.getBaseCategoryName(), item.getBaseCategorySrcPath()));
			}	
			
			// An existing entry is updated in place and keeps its position; only a newly built one
			// is inserted at index 0.
			if(newMerge == false) baseItems.add(0, emedia);
		}
	}
	
	/**
	 * Incoming page types come from each item's own master type, not from categoryType.
	 */
	static void prependEMediaItems(List<SectionGenreItemBean> baseItems, ArrayList<SectionGenreItemBean> moreItems, String categoryType) {
		if (baseItems != null && moreItems != null && !moreItems.isEmpty()) {
			// add links to matching leading eMedia items, then prepend the rest
			ArrayList<SectionGenreItemBean> converted = convertAll(moreItems);
			// Only the leading run of eMedia-flagged base items is scanned, and the first
			// unflagged item ends it. A converted item with a matching name becomes a link on that
			// item, using its play link or link value, and is removed.
			for (int i = 0; i < baseItems.size(); i++) {
				if (baseItems.get(i).isEMedia()) {
					SectionGenreItemBean top = baseItems.get(i);
					for (int j = 0; j < converted.size(); j++) {
						SectionGenreItemBean redundant = converted.get(j);
						if (top.getName().equalsIgnoreCase(redundant.getName())) {
							top.addEMediaLink(new EMediaLink(top.getName(), redundant.getPlayLink_OR_Link()
									, redundant.getBaseCategoryName(), redundant.getBaseCategorySrcPath()));
							converted.remove(j);
							j = j - 1;
						}
					}
				} else {
					break;
				}
			}
			
			removeDuplicates(converted);
			// The remaining items are deduplicated and inserted at the front in their original
			// order, ahead of the leading eMedia items.
			baseItems.addAll(0, converted);
		}
	}

}
