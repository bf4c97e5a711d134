/*
 * Shows a vertical list of videos from a single source and acts as the VideoListView for a
 * VideoListPresenter. The caller picks the source by filling the arguments bundle through one of
 * the put helpers, and createPresenter reads those same keys back. After ButterKnife binds the
 * layout, onViewCreated calls the presenter's initialize. That calls back into setToolbarVisible,
 * which builds the adapter, divider and retry hook before any videos arrive. Tapping a row plays
 * the video, and the adapter's onSeeAllClick removes it in the way its section calls for.
 */
package com.cybevex.drnajeeblecture.ui.videoList.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.custom.WrapperAdapter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.dashboard.adapters.VideosAdapter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoList.presenters.VideoListPresenter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class VideoListFragment extends MvpFragmentBase<VideoListPresenter> implements VideoListView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
	
    @BindView(R.id.screen_title_tv)
    AppCompatTextView screenTitleTv;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;

	/**
	 * Zero-case text shown when a load returns no videos.
	 */
	@BindView(R.id.zero_case_tv)
    AppCompatTextView zeroCaseTv;

    @BindView(R.id.videos_vertical_rv)
    RecyclerView videosVerticalRv;

    /**
     * Created in setToolbarVisible rather than onCreateView, so showVideos works only after that
     * callback has run.
     */
    private VideosAdapter adapter;

    /**
     * Each put helper replaces the whole arguments bundle, so if two helpers are called only the
     * last one's keys remain. Only this helper stores the toolbar flag; for the other sources
     * createPresenter falls back to true.
     */
    public static void putVideoArgs(VideoListFragment fragment, Video video, boolean toolbarVisible){
        Bundle args = new Bundle();
        args.putParcelable("video", video);
        args.putBoolean("is-toolbar-visible", toolbarVisible);
        fragment.setArguments(args);
    }

    public static void putCategoryArgs(VideoListFragment fragment, Category category){
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
    }

    public static void putSectionArgs(VideoListFragment fragment, DashboardSection section){
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        fragment.setArguments(args);
    }

    public static void putPlaylistArgs(VideoListFragment fragment, Playlist playlist){
        Bundle args = new Bundle();
        args.putParcelable("playlist", playlist);
        fragment.setArguments(args);
    }

    /**
     * Android recreates fragments through an empty public constructor; all state comes from the
     * arguments bundle.
     */
    public VideoListFragment(){

    }

    /**
     * Returns a fragment with no arguments; a put helper must fill them before it is shown,
     * because createPresenter and setToolbarVisible call getArguments.
     */
    public static VideoListFragment newInstance(){
        return new VideoListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Fills the @BindView fields that the presenter's callbacks use.
        ButterKnife.bind(this, content);
        return content;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits until the views are bound, because initialize calls back into view methods
        // straight away.
        getPresenter().initialize();
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv(){
        getActivity().onBackPressed();
    }

    @Override
    public VideoListPresenter createPresenter() {
        // A new ApiService is built each time a presenter is created.
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        return new VideoListPresenter(apiService,
                                        AppPreferences.getInstance(getContext()),
                                        getArguments().getBoolean("is-toolbar-visible", true),
                                        getArguments().getParcelable("category"),
                                        getArguments().getParcelable("section"),
                                        getArguments().getParcelable("video"),
                                        getArguments().getParcelable("playlist")
                                        );
    }

    @Override
    public void playVideo(Video video) {
        VideoPlayingActivity.launch(getContext(), video);
    }
    @Override
    public void showVideos(List<Video> videos){
        if(videosVerticalRv.getVisibility() == View.GONE){
            videosVerticalRv.setVisibility(View.VISIBLE);
        }
        adapter.setVideos(videos);
    }

    @Override
    public void setToolbarVisible(boolean toolbarVisible) {
        if(toolbarVisible)
            appBarLayout.setVisibility(View.VISIBLE);
        else{
            appBarLayout.setVisibility(View.GONE);
        }

        videosVerticalRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same section and playlist arguments that the presenter received.
        adapter = new VideosAdapter(false, getArguments().getParcelable("section"),getArguments().
                getParcelable("playlist"), new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                getPresenter().onVideoClicked(position);
            }

            @Override
            public void onVideoClick(int id, int position) {}

            @Override
            public void onSeeAllClick(int position) {
                // The section's title resource picks how a video is removed. Watch later removes
                // it on the server by video id, downloaded deletes it locally, and any other case,
                // a null section included, deletes the playlist entry.
                if(getArguments().getParcelable("section") != null && ((DashboardSection)getArguments().getParcelable("section")).getTitleResId() == R.string.watch_later)
                    getPresenter().removeFromWatchLater(position);
                else if(getArguments().getParcelable("section") != null && ((DashboardSection)getArguments().getParcelable("section")).getTitleResId() == R.string.downloaded_videos)
                    getPresenter().removeDownloadedVideo(getContext(), position);
                else
                    getPresenter().deleteVideo(position);
            }
        });

        videosVerticalRv.setAdapter(new WrapperAdapter(adapter));

        videosVerticalRv.addItemDecoration(new DividerItemDecoration(getContext(), 0));

        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the retry so that only the loading wheel shows;
                // a new failure brings the error view back.
                errorCaseView.setVisibility(View.GONE);
                getPresenter().retry();
            }
        });
    }

    @Override
    public void showErrorCase(boolean hasError, Object message) {
        // message is either a String or an Integer resource id. With hasError false it is ignored
        // and the generic text is shown, so a non-String value such as an error body is never
        // cast. With hasError true, a value that is neither type fails the Integer cast.
        if(message instanceof String)
            errorCaseView.setErrorMessage(hasError ?((String) message) : getResources().getString(R.string.something_went_wrong));
        else
            errorCaseView.setErrorMessage(hasError ?((Integer) message) : R.string.something_went_wrong);
        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
        errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        progressWheel.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoading() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void hideZeroCase(){
        zeroCaseTv.setVisibility(View.GONE);
    }

    @Override
    public void showSnackbar(int messageRes, int actionRes) {
        // Only HomeActivity can show the snackbar with its action; any other host gets a short
        // toast with the message alone.
        if(getActivity() instanceof HomeActivity){
            ((HomeActivity)getActivity()).showSnackbar(messageRes, actionRes);
        }
        else
            showToast(messageRes);
    }

    @Override
    public void setScreenTitle(String title) {
        screenTitleTv.setText(title);
    }

    @Override
    public void setScreenTitleRes(int res) {
        screenTitleTv.setText(res);
    }

    @Override
    public void showToast(int messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyMessage(int message) {
        // Only the text is shown; the list is not hidden, so any rows already drawn stay beneath
        // it.
        zeroCaseTv.setText(message);
        zeroCaseTv.setVisibility(View.VISIBLE);
    }

}
