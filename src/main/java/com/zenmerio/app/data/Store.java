/*
 * Keeps the app's settings and saved lists in one SharedPreferences file, encrypted when the
 * AndroidX security library can build its key and plain otherwise. The file is picked once in the
 * constructor, and every getter and setter afterwards goes through it. Values written to one file
 * are not visible through the other. Item lists are stored as JSON arrays built from
 * MediaItem.toJson and read back through MediaItem.Companion.fromJson. All writes use apply, so
 * setters return before the data reaches disk.
 */
package com.zenmerio.app.data;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Store {
    public static final int $stable = 8;
    private final Context context;
    private final SharedPreferences prefs;

    public Store(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        SharedPreferences preferences = null;
        try {
            MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
            // Any failure (no key store, unsupported scheme) throws, lands in the catch below and
            // switches to plain preferences.
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            preferences = EncryptedSharedPreferences.create(context, "zenmerio_secure", keyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable th) {
            // Encrypted preferences unavailable: fall back to plain ones.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("zenmerio", Context.MODE_PRIVATE);
            Intrinsics.checkNotNull(sharedPreferences);
            preferences = sharedPreferences;
        }
        this.prefs = preferences;
    }

    public final String getResumeJson() {
        return this.prefs.getString("resume", null);
    }

    public final void setResumeJson(String v) {
        // apply() persists in the background; reads through prefs see the new value at once.
        this.prefs.edit().putString("resume", v).apply();
    }

    /**
     * Shares the key space with the named settings, so a caller key such as "username" reads or
     * overwrites that setting.
     */
    public final String getText(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.prefs.getString(key, null);
    }

    public final void putText(String key, String v) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.prefs.edit().putString(key, v).apply();
    }

    // Stable id: the Android id if usable, otherwise a random one; kept as 16 upper-case chars.
    public final String deviceId() {
        // Once an id is stored it is returned as is; the lookup below runs only on the first call
        // or after the key is cleared.
        String existing = this.prefs.getString("device_id", null);
        if (existing != null) {
            return existing;
        }
        Object androidId;
        try {
            androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        } catch (Throwable th) {
            // A thrown error is caught and kept in androidId; a Result.Failure value there is then
            // treated as no id.
            androidId = ResultKt.createFailure(th);
        }
        String id = (String) (androidId instanceof Result.Failure ? null : androidId);
        // Android ids shorter than 8 characters are not used, which sends the code to a random id.
        if (id != null && id.length() < 8) {
            id = null;
        }
        if (id == null) {
            String random = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(random, "toString(...)");
            // A dashless UUID has 32 hex characters; take(16) below keeps the first 16.
            id = StringsKt.replace(random, "-", "", false);
        }
        // Example: "abcdef0123456789ff" becomes "ABCDEF0123456789"; an id of 8 to 15 characters is
        // kept whole.
        String upper = id.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
        String shortId = StringsKt.take(upper, 16);
        this.prefs.edit().putString("device_id", shortId).apply();
        return shortId;
    }

    public final String getAuthUrl() {
        return this.prefs.getString("auth_url", null);
    }

    public final void setAuthUrl(String v) {
        this.prefs.edit().putString("auth_url", v).apply();
    }

    /**
     * Stored as one string with a name per line; blank lines are dropped and duplicates collapse,
     * so "News\n\nKids\nNews" gives {News, Kids}.
     */
    public final Set<String> getHiddenCategories() {
        String raw = this.prefs.getString("hidden_cats", null);
        if (raw != null) {
            Iterable parts = StringsKt.split(raw, new char[]{'\n'}, false, 0);
            ArrayList<String> destination = new ArrayList<>();
            for (String it : (Iterable<String>) parts) {
                if (!StringsKt.isBlank(it)) {
                    destination.add(it);
                }
            }
            return CollectionsKt.toSet(destination);
        }
        return SetsKt.emptySet();
    }

    public final void setHiddenCategories(Set<String> v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Reading splits on newlines, so a name containing one comes back as two names.
        this.prefs.edit().putString("hidden_cats", CollectionsKt.joinToString(v, "\n", "", "", -1, "...", null)).apply();
    }

    public final boolean getKidsMode() {
        return this.prefs.getBoolean("kids_mode", false);
    }

    public final void setKidsMode(boolean v) {
        this.prefs.edit().putBoolean("kids_mode", v).apply();
    }

    /**
     * Falls back to "0000" while no PIN has been saved.
     */
    public final String getParentalPin() {
        String pin = this.prefs.getString("parental_pin", null);
        return pin == null ? "0000" : pin;
    }

    public final void setParentalPin(String v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.prefs.edit().putString("parental_pin", v).apply();
    }

    public final boolean getShowFavRow() {
        return this.prefs.getBoolean("show_fav_row", true);
    }

    public final void setShowFavRow(boolean v) {
        this.prefs.edit().putBoolean("show_fav_row", v).apply();
    }

    public final boolean getShowRecents() {
        return this.prefs.getBoolean("show_recents", true);
    }

    public final void setShowRecents(boolean v) {
        this.prefs.edit().putBoolean("show_recents", v).apply();
    }

    public final String getUsername() {
        return this.prefs.getString("username", null);
    }

    public final String getPassword() {
        return this.prefs.getString("password", null);
    }

    public final void setUsername(String v) {
        this.prefs.edit().putString("username", v).apply();
    }

    public final void setPassword(String v) {
        this.prefs.edit().putString("password", v).apply();
    }

    /**
     * Entries that are not objects, or that fromJson turns into null, are skipped; stored text
     * that is not a JSON array gives the empty list.
     */
    public final List<MediaItem> loadList(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String raw = this.prefs.getString(key, null);
        List<MediaItem> empty = CollectionsKt.emptyList();
        if (raw == null) {
            return empty;
        }
        try {
            JSONArray array = new JSONArray(raw);
            Iterable indices = RangesKt.until(0, array.length());
            ArrayList<MediaItem> destination = new ArrayList<>();
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject optJSONObject = array.optJSONObject(((IntIterator) it).nextInt());
                MediaItem mediaItem = null;
                if (optJSONObject != null) {
                    mediaItem = MediaItem.Companion.fromJson(optJSONObject);
                }
                if (mediaItem != null) {
                    destination.add(mediaItem);
                }
            }
            return destination;
        } catch (Exception e) {
            return empty;
        }
    }

    /**
     * Replaces the whole list under key in one write, keeping its order for loadList.
     */
    public final void saveList(String key, List<MediaItem> list) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(list, "list");
        JSONArray array = new JSONArray();
        for (MediaItem mediaItem : list) {
            array.put(mediaItem.toJson());
        }
        this.prefs.edit().putString(key, array.toString()).apply();
    }
}
