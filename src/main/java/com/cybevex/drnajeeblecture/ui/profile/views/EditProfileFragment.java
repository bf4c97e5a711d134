/*
 * Lets the user view and edit their profile photo, full name and medical school, acting as the
 * ProfileActivityView for an EditProfilePresenter. onActivityCreated starts loading the profile,
 * and the show callbacks fill the widgets. Name and school edits reach the presenter as text, and
 * save calls saveProfile. A new photo starts with a tap and, from Android M on, a storage
 * permission request. Then come pickImage and the system picker started by openImagePicker. Its
 * result arrives in onActivityResult, and the image is decoded, compressed and stored. The
 * presenter gets both a file Uri and a Base64 copy. notifyUserUpdated sends a local broadcast.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.presenters.EditProfilePresenter;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.cybevex.drnajeeblecture.util.PermissionUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EditProfileFragment extends MvpFragmentBase<EditProfilePresenter> implements ProfileActivityView {
    @BindView(R.id.user_iv)
    AppCompatImageView userIv;
    @BindView(R.id.name_et)
    AppCompatEditText nameEt;
    @BindView(R.id.save_tv)
    AppCompatTextView saveTv;
    @BindView(R.id.select_medical_school_actv)
    AppCompatAutoCompleteTextView selectMedicalSchoolActv;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    public static EditProfileFragment newInstance() {
        Bundle args = new Bundle();
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getPresenter().loadProfile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 100, the picker started in
        // openImagePicker. Cancelled picks are ignored.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) handleSelectedImage(data);
    }

    /**
     * Only request code 101, used by requestStoragePermission, is handled here. A grant of the
     * single requested permission starts picking. A denial, or an empty result array such as after
     * an interrupted request, leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPresenter().pickImage();
                }
                break;
        }
    }

    /**
     * Decodes the picked content Uri into a Bitmap through the content resolver. A null Intent
     * returns silently. If decoding fails, the exception is logged and the generic error toast is
     * shown.
     */
    private void handleSelectedImage(Intent data) {
        if (data != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getApplicationContext().getContentResolver(), data.getData());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                saveBitmap(bitmap);
            } else {
                showMessage(R.string.something_went_wrong);
            }
        }
    }

    /**
     * Compresses the image as JPEG at quality 50 into memory. It writes those bytes to a new file
     * in the app's private files directory, named by the current milliseconds, such as
     * 1700000000000.jpg. The presenter gets that file's Uri and the Base64 of the same bytes.
     */
    private void saveBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        File f = new File(getContext().getApplicationContext().getFilesDir(), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            // Closed also when the write fails, e.g. with the storage full.
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri fileUri = Uri.fromFile(f);
        getPresenter().setImage(fileUri, FileUtils.encodeBase64(bytes));
    }

    /**
     * Glide shows the person icon while loading and again if loading fails, crops the result to a
     * circle, and skips the default fade.
     */
    @Override
    public void showPhoto(Uri mImagePath) {
        Glide.with(getContext()).load(mImagePath)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .dontAnimate().transform(new CircleTransform(getContext())).into(userIv);

    }

    /**
     * If addInputWatchers has already run, setting the name here also fires the name watcher,
     * which passes the loaded name to the presenter.
     */
    @Override
    public void showUser(UserProfile user) {
        Glide.with(getContext()).load(user.getProfilePictureUrl())
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .dontAnimate().transform(new CircleTransform(getContext())).into(userIv);

        nameEt.setText(user.getFullName());
    }

    /**
     * ArrayAdapter shows each Course through its toString, and the autocomplete field filters
     * suggestions against that text as the user types.
     */
    @Override
    public void showMedicalSchools(List<Course> medicalSchoolList) {
        ArrayAdapter<Course> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_selected_autocomplete_text_view,
                medicalSchoolList);
        selectMedicalSchoolActv.setAdapter(adapter);
    }

    @Override
    public void addInputWatchers() {
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setFullName(s.toString());
            }
        });

        // When a suggestion is picked, the dropdown has already replaced the field text with it.
        // Reading the text here therefore gives the chosen school. The watcher below covers
        // schools that are typed without picking.
        selectMedicalSchoolActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                getPresenter().setSchoolName(selectMedicalSchoolActv.getText().toString());
            }
        });
        selectMedicalSchoolActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setSchoolName(s.toString());
            }
        });
    }

    @Override
    public void enableSave() {
        // Colour and enabled state change together. disableSave greys and disables save, so
        // repeat taps do nothing until this runs.
        saveTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        saveTv.setEnabled(true);
    }

    @Override
    public void disableSave() {
        saveTv.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_30));
        saveTv.setEnabled(false);
    }

    /**
     * Uses ACTION_OPEN_DOCUMENT from KitKat on and ACTION_GET_CONTENT below it, wrapped in a
     * chooser. Request code 100 must match the check in onActivityResult.
     */
    @Override
    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? Intent.ACTION_GET_CONTENT : Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 100);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    /**
     * Posting defers the back press until the current callback has returned, rather than removing
     * the screen inside it.
     */
    @Override
    public void closeScreen() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void notifyUserUpdated() {
        // Only receivers registered with LocalBroadcastManager for this action string in this
        // process get the intent and its true boolean extra.
        Intent i = new Intent("user-updated-intent");
        // Data you need to pass to activity
        i.putExtra("user-updated", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    @Override
    public EditProfilePresenter createPresenter() {
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        return new EditProfilePresenter(apiService, appPreferences);
    }

    @Override
    public void showMessage(@StringRes int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.close_iv)
    public void onClickCloseIv() {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.user_iv, R.id.change_photo_tv})
    public void onClickChangePhoto() {
        // From Android M on, reading storage is a runtime permission and is asked for first. On
        // older versions the install-time grant lets picking start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        } else {
            getPresenter().pickImage();
        }
    }

    @OnClick(R.id.save_tv)
    public void onClickSaveTv() {
        getPresenter().saveProfile();
    }

    private void requestStoragePermission() {
        // onPermissionReset and onShowRationale both ask the system with request code 101, whose
        // answer returns through onRequestPermissionsResult. onRequestPermission only shows a
        // toast. onPermissionGranted starts picking without a dialog.
        PermissionUtils.requestPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionReset() {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            }

            @Override
            public void onShowRationale() {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            }

            @Override
            public void onRequestPermission() {
                Toast.makeText(getContext(), "Permission Disabled.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onPermissionGranted() {
                getPresenter().pickImage();
            }
        });
    }

    @Override
    public void showMedicalSchool(String medicalSchool) {
        // With the school watcher attached, setting the text here also sends this value to the
        // presenter through setSchoolName.
        selectMedicalSchoolActv.setText(medicalSchool);
    }
}
