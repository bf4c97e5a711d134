/*
 * Two presenters share one ApiService and the "video" argument. PlaylistSelectPresenter drives
 * this fragment as its VideoListView, and CreatePlaylistPresenter drives an anonymous view that
 * forwards to the same loading and message methods. Presenters are built and attached in onCreate,
 * before any view exists. Widgets are bound in onCreateView, loading starts in onViewCreated, and
 * both presenters are detached in onDestroy. Row taps reach the select presenter as adapter
 * positions, and the create button reaches the create presenter with the typed name.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.adapters.PlaylistAdapter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.CreatePlaylistPresenter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.PlaylistSelectPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the "video" argument to a playlist: the user's playlists with a "create new playlist" row
 * first. Picking a playlist adds the video to it; the first row opens a name field, and creating
 * that playlist adds the video to it. The dialog closes once the video is added.
 */
public class AddToPlaylistDialogFragment extends DialogFragment implements VideoListView {

    private PlaylistSelectPresenter playlistSelectPresenter;
    private CreatePlaylistPresenter createPlaylistPresenter;
    private PlaylistAdapter adapter;
    private ProgressWheel progressWheel;
    private AppCompatTextView emptyTv;
    private RecyclerView playlistsRv;
    private LinearLayout createPlaylistLl;
    private AppCompatTextView videoTitleTv;
    private AppCompatEditText playlistNameEt;

    /**
     * Passing the video through the arguments bundle instead of a field lets onCreate read it
     * again when the system recreates the fragment.
     */
    public static AddToPlaylistDialogFragment newInstance(Video video) {
        AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance uses; a missing entry hands both presenters null.
        Video video = getArguments().getParcelable("video");
        // One service instance is built here and shared by both presenters.
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        playlistSelectPresenter = new PlaylistSelectPresenter(apiService, video);
        playlistSelectPresenter.attachView(this);
        createPlaylistPresenter = new CreatePlaylistPresenter(apiService, video);
        // The create presenter's view is this dialog too: loading and messages show here.
        createPlaylistPresenter.attachView(new CreateNewPlaylistView() {
            @Override
            public void showLoading() {
                AddToPlaylistDialogFragment.this.showLoading();
            }

            @Override
            public void hideLoading() {
                AddToPlaylistDialogFragment.this.hideLoading();
            }

            @Override
            public void showMessage(int resId) {
                AddToPlaylistDialogFragment.this.showMessage(resId);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_to_playlist, container, false);
        progressWheel = view.findViewById(R.id.progress_wheel);
        emptyTv = view.findViewById(R.id.empty_tv);
        playlistsRv = view.findViewById(R.id.playlists_rv);
        createPlaylistLl = view.findViewById(R.id.create_playlist_ll);
        videoTitleTv = view.findViewById(R.id.video_title_tv);
        playlistNameEt = view.findViewById(R.id.playlist_name_et);
        playlistsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only row clicks matter in this dialog. The position passed on counts the create row as
        // 0, the same index the presenter sees.
        adapter = new PlaylistAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                playlistSelectPresenter.onItemClicked(position);
            }

            @Override
            public void onVideoClick(int videoPosition, int sectionPosition) {
            }

            @Override
            public void onSeeAllClick(int position) {
            }
        }, false);
        playlistsRv.setAdapter(adapter);
        view.findViewById(R.id.create_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, so such taps are ignored
                // without any message.
                String name = playlistNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) return;
                // The create presenter is started here, on each tap, rather than in onViewCreated
                // like the select presenter.
                createPlaylistPresenter.start();
                createPlaylistPresenter.createPlaylist(name);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "create new playlist" row shows at once, also when the playlists fail to load.
        showVideoList(new ArrayList<Playlist>());
        // The placeholder list is already shown, so the create row is visible while the presenter
        // loads.
        playlistSelectPresenter.start();
    }

    @Override
    public void onDestroy() {
        // Both presenters were attached in onCreate, so both are detached here.
        playlistSelectPresenter.detachView();
        createPlaylistPresenter.detachView();
        super.onDestroy();
    }

    /**
     * The "create new playlist" row goes into the given list itself, at 0, so the presenter's
     * positions are the rows' positions.
     */
    @Override
    public void showVideoList(List<Playlist> list) {
        // An empty list leaves the empty-state text as it was, so a failed or empty load can still
        // show it.
        if (!list.isEmpty()) emptyTv.setVisibility(View.GONE);
        // This mutates the caller's list, so it must be modifiable. For example, a presenter list
        // ["A", "B"] becomes [create, "A", "B"], and tapping "A" reports position 1.
        list.add(0, new Playlist(getString(R.string.create_new_playlist)));
        adapter.setPlaylists(list);
    }

    @Override
    public void showLoading() {
        // The select and create presenters both drive this one wheel.
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        emptyTv.setVisibility(View.GONE);
    }

    /** Swaps the list for the new playlist's name field. */
    @Override
    public void showSelectedVideo(Video video) {
        // The list is hidden here, and nothing in this class shows it again.
        playlistsRv.setVisibility(View.GONE);
        videoTitleTv.setText(video.getTitle());
        createPlaylistLl.setVisibility(View.VISIBLE);
        playlistNameEt.requestFocus();
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        // Only the added-to-playlist message closes the dialog; errors leave it open for another
        // try. Dismissing allowing state loss avoids a crash if the answer arrives after the state
        // was saved.
        if (resId == R.string.added_to_playlist) dismissAllowingStateLoss();
    }
}
