/*
 * Shows the community uploads attached to one video as a paged list of 20 items per page, and lets
 * the user post a new upload. start sets the ad banner from the stored user and loads page 1.
 * loadPage appends each response to the shared videos list and re-shows the whole list, while
 * loadMore advances page only when the last page came back full. Posting an upload goes through
 * refreshCallback, which on success empties the list and reloads from page 1.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.CommunityUpload;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.CommunityUploadsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PagedVideosPresenter extends MvpPresenter<CommunityUploadsView> {

    private ApiService service;
    /**
     * Holds every upload loaded so far across pages; positions from the view index into this list.
     */
    private ArrayList<CommunityUpload> videos;

    /**
     * False until a page response arrives, so loadMore does nothing before the first page has
     * loaded.
     */
    private boolean hasMore;
    private int page;
    private Video video;
    private AppPreferences preferences;

    public PagedVideosPresenter(AppPreferences preferences, ApiService service, Video video) {
        this.service = service;
        this.preferences = preferences;
        this.video = video;
        videos = new ArrayList<>();
        hasMore = false;
    }

    public void onVideoClicked(int position) {
        // The position counts across all loaded pages, e.g. after a full first page, position 25
        // is the sixth item of page 2.
        getView().openCommunityUpload(videos.get(position));
    }

    public void onUploadSubmitted(String title) {
        addCommunityUpload(title);
    }

    @Override
    public void start() {
        getView().setAdBannerVisible(preferences.getUser().isFreeUser());
        page = 1;
        loadPage();
    }

    private void addCommunityUpload(String title) {
        getView().showLoading();
        service.addCommunityUpload(String.valueOf(video.getId()), title).enqueue(refreshCallback);
    }

    /**
     * Created together with the presenter, so addCommunityUpload reuses this same callback for
     * every submission.
     */
    private Callback<Void> refreshCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (response.isSuccessful()) {
                // Clearing and showing the empty list before reloading keeps page 1 from being
                // appended onto the old entries.
                videos.clear();
                getView().showVideos(videos);
                page = 1;
                loadPage();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            if (!isViewAttached()) return;
            getView().hideLoading();
			if(t.toString() != null) {
				if (t.toString().contains("SocketTimeoutException"))
					getView().showMessage(R.string.poor_internet_connection);
				else if (t.toString().contains("UnknownHostException"))
					getView().showMessage(R.string.please_check_your_internet_connection);
			}
        }
    };

    public void loadMore() {
        if (hasMore) {
            // For example, after a first page of 20 items hasMore is true and this requests page
            // 2; a page of 7 items sets hasMore false and further calls do nothing.
            page++;
            loadPage();

        }
    }

    private void loadPage() {
        getView().showLoading();
        // The page number and the page size of 20 are sent as strings; the size must match the 20
        // used to compute hasMore below.
        service.getCommunityUploads(String.valueOf(video.getId()), String.valueOf(page), String.valueOf(20))
                .enqueue(new Callback<List<CommunityUpload>>() {
                    @Override
                    public void onResponse(Call<List<CommunityUpload>> call, Response<List<CommunityUpload>> response) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        if (response.isSuccessful() && response.body() != null) {
                            List<CommunityUpload> pageVideos = response.body();
                            if (pageVideos != null) {
                                videos.addAll(pageVideos);
                                getView().showVideos(videos);
                                // a full page means more may follow
                                hasMore = pageVideos.size() >= 20;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CommunityUpload>> call, Throwable t) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
						// Only timeouts and unknown hosts, matched by class name in toString(),
						// produce a message; other failures just hide the loading indicator.
						if(t.toString() != null) {
							if (t.toString().contains("SocketTimeoutException"))
								getView().showMessage(R.string.poor_internet_connection);
							else if (t.toString().contains("UnknownHostException"))
								getView().showMessage(R.string.please_check_your_internet_connection);
						}
                    }
                });
    }

    public void onAddClicked() {
        getView().openAddCommunityUpload();
    }
}
