/*
 * Downloads a section's category archive and saves it as a category, through a chain of callbacks.
 * downloadCategory checks the storage permission. startDownload then asks the user to confirm and
 * runs FileDownloader. When the download finishes, parseDownloadedFile unzips it with
 * ArchiveInstaller, and startParsing reads the extracted playlist with ChannelXmlLoader.
 * CategoryEditPresenter saves the result and calls back onFinished. The parser field is shared
 * between the unzip step and onFinished, and item is kept so retryDownload can restart with the
 * same section; each failing stage shows its own toast and goes no further.
 */
package tv.nornevan.eMedia.base.module.download;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.base.category.CategoryEditPresenter;
import tv.nornevan.eMedia.base.category.CategoryEditPresenter.Callback;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.eMedia.fragments.SearchResultsFragment;
import tv.nornevan.eMedia.parser.ChannelXmlLoader;
import tv.nornevan.eMedia.loader.ArchiveInstaller;
import tv.nornevan.eMedia.loader.FileDownloader;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class CategoryDownloader implements Callback {

    private Context context = null;
    private Fragment fragment = null;
    private FileDownloader downloadTask = null;
    /**
     * Set by parseDownloadedFile and read again in the unzip callback and in onFinished, so it has
     * to stay set for the whole chain.
     */
    private ArchiveInstaller parser = null;
    private CategoryItem item = null;
    /**
     * Created on the first parse and reused afterwards, with this object as its listener, so a
     * finished save arrives in onFinished.
     */
    private CategoryEditPresenter categoryLoader = null;

    public CategoryDownloader(Context context, Fragment fragment) {

        this.context = context;
        this.fragment = fragment;
    }

    private void startParsing(final String path) {

        if (categoryLoader == null) {

            categoryLoader = new CategoryEditPresenter(context);
            categoryLoader.setListener(this);
        }
        ChannelXmlLoader channelLoader = new ChannelXmlLoader(context);
        channelLoader.setListener(new ChannelXmlLoader.Listener() {

            @Override
            public void onEvent(String key, Object... args) {

                if (key.equalsIgnoreCase("onSuccess")) {

                    ChannelModel channel = (ChannelModel)args[0];
                    // args[0] is the parsed channel and args[1] a string passed on as the password
                    // argument; the playlist path is saved along with them.
                    categoryLoader.saveCategoryWithPassword(channel, path, (String)args[1]);
                } else if (key.equalsIgnoreCase("onFailure")) {

                    ToastUtil.showToast(context.getString(R.string.failure_parsing));
                }
            }
        });
        channelLoader.setM3uMode(false);
        channelLoader.loadFile(path);
        channelLoader.reset();
    }

    private void startDownload(final SectionGenreItemBean section) {

        Runnable yesAction = new Runnable() {

            @Override
            public void run() {

                downloadTask = new FileDownloader(context, new FileDownloader.DownloadListener() {

                    @Override
                    public void onEvent(String key, Object... args) {

                        if (key.equalsIgnoreCase("onDownloadFinished")) {

                            // Released and cleared before parsing, so the next confirmed download
                            // builds a fresh FileDownloader.
                            if (downloadTask != null) {

                                downloadTask.release();
                                downloadTask = null;
                            }
                            parseDownloadedFile();
                        } else if (key.equalsIgnoreCase("onDownloadError")) {

                            ToastUtil.showToast(context.getString(R.string.failure_downloading));
                        }
                    }
                });
                downloadTask.download(section);
            }
        };
        // Nothing is downloaded until the user picks yes; the no button gets no action.
        ToastUtil.showConfirmDialog(context, context
            .getString(R.string.e_media_category_add_popup_msg, section
                .getName()), context.getString(R.string.popup_btn_yes), context
            .getString(R.string.popup_btn_no), yesAction, null);
    }

    private boolean hasStoragePermission() {

        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
            .PERMISSION_GRANTED;
    }

    private void parseDownloadedFile() {

        parser = new ArchiveInstaller();
        parser.setCallback(new ArchiveInstaller.ArchiveCallback() {

            @Override
            public void onResult(String key) {

                if (key.equalsIgnoreCase("onSuccess")) {

                    startParsing(parser.getPlaylistPath());

                } else if (key.equalsIgnoreCase("onFailure")) {

                    ToastUtil.showToast(context.getString(R.string
                        .e_media_category_corrupted_file_msg));
                }
            }
        });
        parser.unzip();
    }

    @Override
    public void onFinished() {

        // Relies on parseDownloadedFile having set parser earlier in the same chain; it is cleared
        // so the next download installs with a new ArchiveInstaller.
        parser.clear();
        parser = null;
        if (fragment != null && fragment instanceof SearchResultsFragment) {

            ((SearchResultsFragment)fragment).notifyUrlChanged();
        }
    }

    public void downloadCategory(final View view, CategoryItem item) {

        this.item = item;
        // Above API 22 WRITE_EXTERNAL_STORAGE is a runtime permission, so it is checked first;
        // when it is missing the fragment requests it and no download starts here, which is why
        // item is stored for retryDownload.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (hasStoragePermission()) {

                startDownload(item.getSection());
            } else {
                fragment.requestPermissions(new String[]{

                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 200);
            }
        } else {

            startDownload(item.getSection());
        }
    }

    /**
     * Does nothing until downloadCategory has stored an item.
     */
    public void retryDownload() {

        if (item != null) {
            startDownload(item.getSection());
        }
    }
}
