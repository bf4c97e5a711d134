/*
 * Singleton facade over PrefsHelper that names each stored setting and turns app objects into
 * stored text. Lists and the user profile are written as JSON with Gson and parsed again on each
 * read. Getters therefore return null when nothing was saved, and each read gives a new list.
 * Changing a list takes a read, a change and a full save, which is what addPendingDownload and
 * removeOfflineVideo do. The first getInstance call also initializes PrefsHelper with its context.
 */
package com.cybevex.drnajeeblecture.storage;

import android.content.Context;

import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//AppPreferences holds the access token, language code and other app preferences
public class AppPreferences {

    private final String accessTokenKey = "access_token";
    private final String languageCodeKey = "language-code";
    private final String userKey = "USER";
    private final String countryListKey = "country-list";
    private final String offlineVideoListKey = "offline-video-list";
    private final String pendingDownloadListKey = "pending-download-video-list";
    private final String nightModeKey = "is-night-mode-on";
    private final String themeChangedKey = "is-theme-changed";
    private final String baseUrlKey = "api-base-url";

    private PrefsHelper prefs;
    private static AppPreferences instance;

    private AppPreferences(Context context) {
        PrefsHelper.init(context);
        this.prefs = PrefsHelper.getInstance();
    }

    /**
     * synchronized so only one instance is ever made; contexts passed on later calls are ignored.
     */
    public synchronized static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public String getAccessToken() {
        return prefs.getString(accessTokenKey);
    }

    public String getLanguageCode(){
        return prefs.getString(languageCodeKey);
    }

    public void saveUser(UserProfile user){
        String obj = new Gson().toJson(user, UserProfile.class);
        prefs.putString(userKey, obj);
    }

    public void setAccessToken(String value) {
            prefs.putString(accessTokenKey, value);
    }

    public void setLanguageCode(String value){
        prefs.putString(languageCodeKey, value);
    }

    public void setBoolean(String key, boolean value){
        prefs.putBoolean(key, value);
    }

    public void saveCountryList(List<Subject> list){
        String obj = new Gson().toJson(list, new TypeToken<List<Subject>>(){}.getType());
        prefs.putString(countryListKey, obj);
    }

    /**
     * The countryId itself is the storage key, so each country's schools are kept apart, e.g. id
     * 12 under key 12.
     */
    public void saveSchools(List<Course> list, String countryId){
        String obj = new Gson().toJson(list, new TypeToken<List<Course>>(){}.getType());
        prefs.putString(countryId, obj);
    }

    public void setNightMode(boolean value){
        prefs.putBoolean(nightModeKey, value);
    }

    public void saveOfflineVideos(List<Video> list){
        String obj = new Gson().toJson(list, new TypeToken<List<Video>>(){}.getType());
        prefs.putString(offlineVideoListKey, obj);
    }

    public void setThemeChanged(boolean value){
        prefs.putBoolean(themeChangedKey, value);
    }

    /**
     * Gson returns null for a null string, so this is null until saveUser has run.
     */
    public UserProfile getUser(){
        return new Gson().fromJson(prefs.getString(userKey), UserProfile.class);
    }

    public List<Course> getSchools(String countryId){
        return new Gson().fromJson(prefs.getString(countryId), new TypeToken<List<Course>>(){}.getType());
    }

    public List<Video> getOfflineVideos(){
        return new Gson().fromJson(prefs.getString(offlineVideoListKey), new TypeToken<List<Video>>(){}.getType());
    }

    public void savePendingDownloads(List<Video> list){
        String obj = new Gson().toJson(list, new TypeToken<List<Video>>(){}.getType());
        prefs.putString(pendingDownloadListKey, obj);
    }

    /**
     * Duplicates are not checked, so adding the same video twice stores it twice;
     * isPendingDownload can be checked first.
     */
    public void addPendingDownload(Video video){
        List<Video> list = getPendingDownloads();
        if(list == null){
            list = new ArrayList<>();
        }
        list.add(video);
        savePendingDownloads(list);
    }

    public void removeOfflineVideo(Video video){
        List<Video> list = getOfflineVideos();
        if(list != null){
            // Only the first video with a matching id is removed. The break stops the for-each
            // loop, which could throw ConcurrentModificationException if it went on after a
            // remove.
            for(Video v:list){
                if(video.getId() == v.getId()){
                    list.remove(v);
                    break;
                }
            }
            // Saved back even when nothing matched, rewriting the same list.
            saveOfflineVideos(list);
        }
    }

    /**
     * Parses the whole stored list and scans it by id; false when no list is stored.
     */
    public boolean isOfflineVideo(Video video){
        List<Video> list = getOfflineVideos();
        if(list != null){
            for(Video v:list){
                if(video.getId() == v.getId()){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    public List<Subject> getCountryList(){
        return new Gson().fromJson(prefs.getString(countryListKey), new TypeToken<List<Subject>>(){}.getType());
    }

    public List<Video> getPendingDownloads(){
        return new Gson().fromJson(prefs.getString(pendingDownloadListKey), new TypeToken<List<Video>>(){}.getType());
    }

    public boolean isPendingDownload(Video video){
        List<Video> list = getPendingDownloads();
        if(list != null){
            for(Video v:list){
                if(video.getId() == v.getId()){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Keys never written read as true here, while isNightMode and isThemeChanged default to false.
     */
    public boolean getBoolean(String key){
        return prefs.getBoolean(key, true);
    }

    /**
     * The API base URL: the stored setting, or defaultUrl when none is set. clear() keeps it.
     */
    public String getBaseUrl(String defaultUrl){
        return prefs.getStringOrDefault(baseUrlKey, defaultUrl);
    }

    public void setBaseUrl(String value){
        prefs.putString(baseUrlKey, value);
    }

    public boolean isNightMode(){
        return prefs.getBoolean(nightModeKey, false);
    }

    public boolean isThemeChanged(){
        return prefs.getBoolean(themeChangedKey, false);
    }

    /**
     * Storing null removes the token and language keys from SharedPreferences, so their getters
     * return null afterwards. The user, the stored lists and the theme-changed flag are left in
     * place.
     */
    public void clear() {
        setAccessToken(null);
        setLanguageCode(null);
        setNightMode(false);
    }
}
