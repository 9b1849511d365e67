/*
 * Serves the media authority to the running program from one in-memory SQLite table named files,
 * narrowing every query, update and delete by the kind (images, video, audio) and id that the
 * URI's path names. When SQLite reports a column the table lacks, withColumns adds it and runs the
 * statement again, so callers may ask for or store any column. insert fills in media_type and a
 * file path under the shared Pictures folder when they are absent, and openFile opens the file at
 * a row's _data path. register must run first: it creates the single instance that store() returns
 * and sets up the sound and video player. picture, sound and video build the bytes of made-up
 * media files, and decodeVideos tells the video decoder about each .mp4 file once, giving it a
 * frame made by picture and a length of VIDEO_MILLIS.
 */
package steps;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device's media store (authority "media"), where pickers list the user's pictures, videos
 * and sounds and where the gallery saves: one table of files with the columns that are asked for, queried
 * with the caller's projection, selection, order and limit; each row's content is its file. Also makes the
 * made-up media files of the {@code media} step.
 */
public final class Media extends ContentProvider {
    /**
     * Pixel size of every made-up picture, and so of every frame that decodeVideos registers.
     */
    static final int WIDTH = 320;
    static final int HEIGHT = 240;
    /** The made-up video's length (pickers may skip videos under 3 s). */
    static final int VIDEO_MILLIS = 5000;
    /**
     * Matches the SQLite message for an unknown column in a query ("no such column: x") and in an
     * insert or update ("has no column named x"); group 1 is the column's name.
     */
    private static final Pattern MISSING = Pattern.compile("(?:no such column: |has no column named )(\\w+)");
    /**
     * Set by register; null until register has run.
     */
    private static Media store;
    /**
     * Paths already given to the video decoder; static, so it spans every decodeVideos call.
     */
    private static final Set<String> decoded = new HashSet<>();
    private SQLiteDatabase db;

    /**
     * Puts an empty media store on the device of the running program, its shared storage mounted; its player plays
     * any sound or video (a minute long).
     */
    static void register() {
        store = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The source is ignored, and the second MediaInfo value is a preparation delay of 0, so
        // any sound or video prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static Media store() {
        return store;
    }

    /**
     * The device's video decoder (MediaMetadataRetriever): each .mp4 file under these folders, found once, gives a
     * first frame (a made-up picture) and its length.
     */
    static void decodeVideos(File... dirs) {
        for (File dir : dirs) {
            // A null folder, or one that listFiles cannot list (it is missing or not a folder),
            // gives null and is skipped.
            File[] files = dir == null ? null : dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                if (files[i].isDirectory()) {
                    // Subfolders are searched too, through the same recursion.
                    decodeVideos(files[i]);
                } else if (path.endsWith(".mp4") && decoded.add(path)) {
                    // The seed is the low 8 bits of the path's hash (0 to 255), so files tend to
                    // differ in background colour; the JPEG is decoded back into a Bitmap to serve
                    // as the frame at time 0.
                    byte[] jpeg = picture(path.hashCode() & 0xff);
                    ShadowMediaMetadataRetriever.addFrame(path, 0, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                    // The retriever hands metadata back as strings, so the length is stored as the
                    // text "5000".
                    ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(VIDEO_MILLIS));
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which lasts only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        // orientation and is_pending default to 0, so a row inserted without them reads as
        // unrotated and not pending; any other column is added on first use by withColumns.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, width INTEGER, height INTEGER, duration INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, orientation INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** The media type that a URI's path names (images, video, audio), or null for all files. */
    private static Integer type(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return null;
        }
    }

    /**
     * The last segment counts as an id only when it is all digits: .../media/5 gives 5, while
     * .../media gives null.
     */
    private static Long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    /** The caller's selection narrowed to the URI's type and id. */
    private static String where(Uri uri, String selection) {
        // The always-true "1" lets every clause begin with AND; an images URI ending in 5 with
        // selection "mime_type=?" gives "1 AND media_type=1 AND _id=5 AND (mime_type=?)".
        StringBuilder where = new StringBuilder("1");
        if (type(uri) != null) {
            where.append(" AND media_type=").append(type(uri));
        }
        if (id(uri) != null) {
            where.append(" AND _id=").append(id(uri));
        }
        // The parentheses keep an OR in the caller's selection from widening the match past the
        // URI's type and id.
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        return where.toString();
    }

    /** Runs a statement; a column that the caller names and the table lacks is added first. */
    private <T> T withColumns(java.util.function.Supplier<T> statement) {
        // Each failed pass can add one column, so a statement naming several new columns succeeds
        // after as many retries.
        for (int i = 0; ; i++) {
            try {
                return statement.get();
            } catch (SQLiteException e) {
                // String.valueOf turns a null message into "null", which does not match, so such
                // an error is rethrown.
                Matcher m = MISSING.matcher(String.valueOf(e.getMessage()));
                // Errors that name no missing column are rethrown at once; after 21 added columns
                // the next error is rethrown too, which ends the loop.
                if (i > 20 || !m.find()) {
                    throw e;
                }
                // The column is added with no declared type, so SQLite stores any value in it, and
                // rows already in the table read NULL there.
                db.execSQL("ALTER TABLE files ADD COLUMN " + m.group(1));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        // A null args bundle reads as empty: no selection, order or limit.
        Bundle a = args == null ? Bundle.EMPTY : args;
        // An SQL limit string is used as it stands; otherwise QUERY_ARG_LIMIT and QUERY_ARG_OFFSET
        // become "offset,limit", which SQLite reads as skip, then take: offset 20 and limit 10
        // give "20,10", rows 21 to 30, and a missing offset counts as 0.
        String limit = a.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && a.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = a.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + "," + a.getInt(ContentResolver.QUERY_ARG_LIMIT);
        }
        String sort = a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        // The lambda needs an effectively final copy, since limit may be reassigned above.
        String finalLimit = limit;
        return withColumns(() -> db.query("files", projection, where(uri, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, finalLimit));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return withColumns(() -> db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder));
    }

    @Override
    public String getType(Uri uri) {
        // Gives the mime_type of the first matching row, so a collection URI yields the type of
        // whichever row comes first; no rows gives null.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied, so the columns added below do not change them.
        ContentValues row = new ContentValues(values);
        // The URI's kind fills in media_type only when the caller gave none; a files URI names no
        // kind and leaves it absent.
        if (!row.containsKey("media_type") && type(uri) != null) {
            row.put("media_type", type(uri));
        }
        // Without _data the row gets a path in the shared Pictures folder, under its display name
        // or saved_ plus the current milliseconds plus .jpg; only the folders are made here, and
        // nothing is written to the file.
        if (!row.containsKey("_data")) {
            String name = row.getAsString("_display_name");
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            row.put("_data", new File(dir, name == null ? "saved_" + System.currentTimeMillis() + ".jpg" : name).getPath());
        }
        long id = withColumns(() -> db.insert("files", null, row));
        // The returned URI follows the row's media_type, not the URI inserted into: an image row
        // given id 7 comes back as the images content URI ending in 7.
        return ContentUris.withAppendedId(contentUri(row.getAsInteger("media_type")), id);
    }

    private static Uri contentUri(Integer mediaType) {
        if (mediaType == null) {
            return MediaStore.Files.getContentUri("external");
        }
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Files.getContentUri("external");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Like queries, an update may name columns that do not yet exist, and withColumns adds
        // them.
        return withColumns(() -> db.update("files", values, where(uri, selection), selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes only the matching rows; files at their _data paths are left on disk.
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path;
        // The file is the _data path of the first row the URI matches; no matching row gives
        // FileNotFoundException.
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            path = c.getString(0);
        }
        File file = new File(path);
        // The parent folders are made so that a write mode can create the file; parseMode turns a
        // mode such as "r" or "w" into the open flags.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** The content URI of the newest file of that kind (image, video, audio), or null. */
    Uri newest(String kind) {
        // Any kind other than video or audio is taken as images.
        int type = kind.equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : kind.equals("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        // AUTOINCREMENT never reuses ids, so the largest _id is the row inserted last; with no
        // rows of that type max() still gives one row holding NULL, which is why isNull is
        // checked.
        try (Cursor c = db.rawQuery("SELECT max(_id) FROM files WHERE media_type=?", new String[]{String.valueOf(type)})) {
            return c.moveToFirst() && !c.isNull(0) ? ContentUris.withAppendedId(contentUri(type), c.getLong(0)) : null;
        }
    }

    // ---- made-up media

    /** A JPEG picture: shapes in colours that the seed picks. */
    static byte[] picture(long seed) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The red part is 40 plus seed modulo 160: seed 200 gives 80, and seeds 0 to 255 from
        // decodeVideos give 40 to 199.
        canvas.drawColor(Color.rgb(40 + (int) (seed % 160), 120, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        // A yellow circle of radius 30 at (240, 72), then a green band over the bottom 30 percent,
        // y from 168 to 240.
        canvas.drawCircle(WIDTH * 0.75f, HEIGHT * 0.3f, 30, paint);
        paint.setColor(Color.rgb(30, 140, 60));
        canvas.drawRect(0, HEIGHT * 0.7f, WIDTH, HEIGHT, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; the bitmap's pixels are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A WAV sound: two seconds of a 440 Hz tone, 8 kHz, 16-bit mono. */
    static byte[] sound() {
        int rate = 8000;
        // Two seconds at 8000 samples a second is 16000 samples, 32000 bytes of 16-bit data after
        // the 44-byte header.
        int samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus 32000 data
        // bytes.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // The fmt chunk: 16 bytes long, format 1 (PCM), 1 channel, 8000 samples a second, 16000
        // bytes a second, 2 bytes a sample frame, 16 bits a sample.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Amplitude 8000 of the 32767 maximum; at 8000 samples a second a 440 Hz cycle takes
            // about 18.2 samples.
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }

    /** An MP4 (ISO media) file of VIDEO_MILLIS: its type box, a movie header and a data box of 2 KB (pickers skip files under 1 KB); no frames are encoded. */
    static byte[] video() {
        // A version-0 mvhd box is 108 bytes: size and type (8), version and flags (4), creation
        // and modification times, timescale 1000, duration VIDEO_MILLIS (5000 / 1000 = 5 s), rate
        // 1.0 in 16.16, volume 1.0 in 8.8, 10 reserved bytes, the 36-byte identity matrix, 24
        // predefined bytes and next track id 2.
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(VIDEO_MILLIS).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000).put(new byte[24]).putInt(2);
        // 24 bytes of ftyp, 8 of moov header, 108 of mvhd, 8 of mdat header and 2048 of payload:
        // 2196 bytes in all.
        ByteBuffer file = ByteBuffer.allocate(24 + 8 + 108 + 8 + 2048);
        // The ftyp box: size 24, major brand isom, minor version 512, compatible brands isom and
        // iso2.
        file.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        // The moov box is its 8-byte header plus the 108-byte mvhd: 116 bytes.
        file.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array());
        // The mdat header claims 8 + 2048 bytes; its 2048-byte payload stays all zero, as
        // ByteBuffer.allocate fills with zeros.
        file.putInt(8 + 2048).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return file.array();
    }

}
