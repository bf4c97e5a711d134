/*
 * Loads one list of videos for the list screen and reports results, empty messages or errors to
 * the attached VideoListView. The source comes from whichever of category, section, related video
 * or playlist is set, checked in that order. Each remote fetch is queued with Retrofit and ends in
 * handleVideosResponse or handleError, and both return early once the view is detached. The list
 * that arrives is held in videos, and play, remove and delete all index into it by adapter
 * position, so they assume a load has already filled it.
 */
package com.cybevex.drnajeeblecture.ui.videoList.presenters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListView;
import com.cybevex.drnajeeblecture.util.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class VideoListPresenter extends MvpPresenter<VideoListView>{

    private ApiService apiService;

    /**
     * Preferences store that supplies the language code and the offline video list, and records
     * the removal of downloads.
     */
    private AppPreferences videoRepository;

    /**
     * Read once in the constructor and sent with most requests; the section search reads it fresh
     * instead.
     */
    private String languageCode;

    /**
     * Sets toolbar visibility, and also decides whether a network failure shows the error case
     * view at all.
     */
    private boolean toolbarVisible;

    /**
     * The list last handed to the view. A load replaces it, and removals shrink it in place so
     * that adapter positions keep matching its indices.
     */
    private List<Video> videos;

    /**
     * Only one of these four is expected to be set; loadVideos uses the first non-null one, in the
     * order category, section, video, playlist.
     */
    private DashboardSection section;

    private Category category;

    private Video video;

    private Playlist playlist;

    public VideoListPresenter(ApiService apiService,
                              AppPreferences videoRepository,
                              boolean toolbarVisible,
                              Category category,
                              DashboardSection section,
                              Video video,
                              Playlist playlist){
        this.apiService = apiService;
        this.videoRepository = videoRepository;
        languageCode = videoRepository.getLanguageCode();
        this.toolbarVisible = toolbarVisible;
        this.category = category;
        this.section = section;
        this.video = video;
        this.playlist = playlist;
    }

    /**
     * A successful response with a non-empty body shows the videos and hides the zero case, and an
     * empty body shows the no-videos text. A failed status or a null body shows the error case
     * with hasError false, so the fragment ignores errorBody and shows its generic text.
     */
    private void handleVideosResponse(Response<List<Video>> response){
        // Callbacks can arrive after the fragment's view is gone; returning here keeps them from
        // touching a detached view.
        if(!isViewAttached()){
            return;
        }
        getView().hideLoading();
        this.videos = response.body();
        if(response.isSuccessful() && videos != null){
            if(videos.size() != 0){
                getView().showVideos(videos);
                getView().hideZeroCase();
            }
            else{
                getView().showEmptyMessage(R.string.no_videos_available);
            }
        }
        else{
            getView().showErrorCase(false, response.errorBody());
        }
    }

    private void fetchVideos(String type){
        // Asks for 25 items, sent as the string "25"; type picks the list, such as top or
        // trending.
        Call<List<Video>> call = apiService.getVideos(type, String.valueOf(25), languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Matches exception class names in the throwable's toString(). Text containing
     * SocketTimeoutException gives the poor-connection message, UnknownHostException gives the
     * check-connection message, and anything else the generic one. The error case view appears
     * only when the toolbar is visible; otherwise only the loading wheel is hidden.
     */
    private void handleError(Throwable throwable) {
        if(!isViewAttached()){
            return;
        }
        getView().hideLoading();
        if(throwable.toString() != null){
            if(toolbarVisible) {
                if (throwable.toString().contains("SocketTimeoutException"))
                    getView().showErrorCase(true, R.string.poor_internet_connection);
                else if (throwable.toString().contains("UnknownHostException"))
                    getView().showErrorCase(true, R.string.please_check_your_internet_connection);
                else
                    getView().showErrorCase(true, R.string.something_went_wrong);
            }
        }
    }
    //will show toast
    private void handleFetchError(Throwable throwable){
        // Uses the same name matching as handleError but never opens the error case view, so the
        // current list stays on screen. A failure matching neither name only hides the loading
        // wheel.
        if(!isViewAttached()){
            return;
        }
        getView().hideLoading();
        if(throwable.toString() != null){
                if(throwable.toString().contains("SocketTimeoutException"))
                    getView().showToast(R.string.poor_internet_connection);
                else if(throwable.toString().contains("UnknownHostException"))
                    getView().showToast(R.string.please_check_your_internet_connection);
        }
    }

    private void fetchServerVideos(String type){
        // Unlike fetchVideos, this endpoint is sent no item count.
        Call<List<Video>> call = apiService.getVideosByType(type, languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Searches with the section title as the query, reading the language code fresh on each call.
     * The query is one path segment, so it goes percent-encoded ('/', '?' and '#' included).
     */
    private void fetchVideosBySection(String searchQuery){
        Call<List<Video>> call = apiService.searchVideos(Uri.encode(searchQuery), videoRepository.getLanguageCode());
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void fetchCategoryVideos(){
        // The title is set from the category before the request goes out, so it shows while
        // loading.
        getView().setScreenTitle(category.getName());
        // The numeric id goes as a string; id 7 is sent as "7".
        Call<List<Video>> call = apiService.getVideosInCategory(String.valueOf(category.getId()), languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * A section with a non-empty title is treated as a search by that title. Otherwise its title
     * resource picks the source: top, trending and latest use the counted endpoint, free and watch
     * later use the typed one, history has its own call, and downloaded reads local storage. A
     * resource id that matches no case sets the title and starts no load.
     */
    private void loadSectionVideos(){
        if(!TextUtils.isEmpty(section.getTitle())){
            getView().setScreenTitle(section.getTitle());
            fetchVideosBySection(section.getTitle());
            return;
        }
        getView().setScreenTitleRes(section.getTitleResId());
        switch (section.getTitleResId()){
            case R.string.top_videos:
                fetchVideos("gettopvideos");
                break;
            case R.string.trending_videos:
                fetchVideos("gettrendingvideos");
                break;
            case R.string.latest_videos:
                fetchVideos("getlatestvideos");
                break;
            case R.string.free_videos:
                fetchServerVideos("getfreevideos");
                break;
            case R.string.downloaded_videos:
                // Downloaded videos come from local storage with no network call.
                loadDownloadedVideos();
                break;
            case R.string.watch_later:
                fetchServerVideos("getwatchlater");
                break;
            case R.string.history:
                fetchHistory();
                break;
        }
    }

    private void fetchHistory(){
        Call<List<Video>> call = apiService.getWatchHistory(languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void fetchRelatedVideos() {
        // Related videos are looked up by the id of the video this screen was opened with.
        Call<List<Video>> call = apiService.getRelatedVideos(String.valueOf(video.getId()), languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void fetchPlaylistVideos() {
        getView().setScreenTitle(playlist.getName());
        Call<List<Video>> call = apiService.getPlaylistVideos(String.valueOf(playlist.getId()), languageCode);
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                handleVideosResponse(response);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable throwable) {
                handleError(throwable);
            }
        });
    }


    /**
     * position indexes videos, the list last sent to showVideos. Playback starts when the device
     * is connected with internet access, or when the video is stored offline; otherwise the view
     * offers to go offline.
     */
    public void onVideoClicked(int position) {
        Video video = videos.get(position);

        if((MyApplication.isNetworkConnected() && MyApplication.isInternetAvailable()) || videoRepository.isOfflineVideo(video)){
            // A video may arrive without a category name; on a category screen it is filled from
            // that category before playback.
            if(TextUtils.isEmpty(video.getCategoryName()) && category != null)
                video.setCategoryName(category.getName());
            getView().playVideo(video);
        }
        else{
            getView().showSnackbar(R.string.no_connection, R.string.go_offline);
        }
    }

    /**
     * Runs synchronously: the preferences record goes first, then the file, then the list entry,
     * and the list is redrawn. Because nothing asynchronous comes between the lookup and the
     * removal, removing by index is consistent here.
     */
    public void removeDownloadedVideo(Context context, int position) {
        getView().showLoading();

        Video video = videos.get(position);
        videoRepository.removeOfflineVideo(video);
        FileUtils.deleteVideoFile(context, video);

        videos.remove(position);
        getView().showVideos(videos);
        getView().hideLoading();

    }
    /**
     * The item leaves the list only after the server reports success. A failure keeps it in place.
     * The video itself is removed, not the position, which an earlier removal may have shifted.
     */
    public void removeFromWatchLater(int position){
        Video video = videos.get(position);
        getView().showLoading();
        Call<Void> call = apiService.deleteFromWatchLater(String.valueOf(video.getId()));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(!isViewAttached())
                    return;
                getView().hideLoading();
                // A failed status also leaves the list as it is and shows no message.
                if(response.isSuccessful()){
                    videos.remove(video);
                    getView().showVideos(videos);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                handleFetchError(throwable);
            }
        });
    }
    /**
     * Removes a video from the open playlist on the server. The request uses the playlist entry
     * id, not the video id. On success the same object is dropped from the list and the list is
     * redrawn. A failure goes through handleFetchError, which leaves the list as it is and shows
     * at most a toast.
     */
    public void deleteVideo(int position) {
        Video video = videos.get(position);
        getView().showLoading();
        Call<Void> call = apiService.deleteVideoFromPlaylist(String.valueOf(video.getPlaylistVideoId()));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(!isViewAttached())
                    return;
                getView().hideLoading();
                if(response.isSuccessful()){
                    videos.remove(video);
                    getView().showVideos(videos);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                handleFetchError(throwable);
            }
        });
    }
    /**
     * The fragment's setToolbarVisible also builds the adapter, so it must run before loadVideos
     * can reach showVideos.
     */
    public void initialize(){
        getView().setToolbarVisible(toolbarVisible);
        loadVideos();
    }

    /**
     * Reloads from the same source with the same arguments; the fragment's error case view calls
     * this on retry.
     */
    public void retry(){
        loadVideos();
    }

    /**
     * The loading wheel is shown first so that every path can hide it, including the synchronous
     * downloaded one. If none of the four sources is set, nothing loads.
     */
    public void loadVideos(){
        getView().showLoading();

        if(category != null){
            fetchCategoryVideos();
        }
        else if(section != null) {
            loadSectionVideos();
        }
        else if(video != null){
            fetchRelatedVideos();
        }
        else if(playlist != null){
            fetchPlaylistVideos();
        }
    }

    /**
     * Reads offline videos from preferences with no request. For a null or empty list, the
     * zero-case text depends on the section: watch later and downloaded have their own text, and
     * every other section gets the generic one. In that case section must be non-null.
     */
    public void loadDownloadedVideos() {
        videos = videoRepository.getOfflineVideos();

        if(videos == null || videos.size() == 0) {
            if (section.getTitleResId() == R.string.watch_later)
                getView().showEmptyMessage(R.string.you_havnt_added_any_video_in_watch_later);
            else if (section.getTitleResId() == R.string.downloaded_videos)
                getView().showEmptyMessage(R.string.you_havnt_downloaded_any_video_yet);
            else
                getView().showEmptyMessage(R.string.no_videos_available);
        }
        else{
            getView().showVideos(videos);
            getView().hideZeroCase();
        }
        getView().hideLoading();
    }
}
