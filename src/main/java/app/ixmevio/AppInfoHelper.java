/*
 * Collects unrelated helpers on one class whose two untyped fields, primary and secondary, take a
 * different meaning depending on which constructor built the instance. The static helpers inspect
 * installed packages: file MD5, cached icon PNG, requested permissions, system flags and
 * native-library folders inside the APK. The instance methods serve other roles: publishing
 * work-operation state to live data and a future, forwarding media load events to a source list's
 * handler, building codec adapters, setting up and feeding caption tracks, keying registry
 * entries, and reading work tags from a database. Each instance method casts the fields to the
 * types its role expects, so calling a method on an instance built for another role fails with a
 * ClassCastException.
 */
package app.ixmevio;

import adapters.AsyncCodecAdapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.DecimalFormat;
import android.media.MediaCodec;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Trace;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import codec.AsyncBufferEnqueuer;
import codec.BufferEnqueuer;
import codec.CodecAdapterFactory;
import codec.CodecConfig;
import codec.HandlerThreadSupplier;

import com.yunyuan.bbs.MainActivity;

import constraints.DurationConstraint;
import constraints.SizeConstraint;

import datasource.ContextSource;
import datasource.Source;
import datasource.SourceFactory;
import datasource.UpstreamSourceFactory;

import enqueuers.SyncBufferEnqueuer;

import executors.MainThreadExecutor;
import executors.TaskExecutors;

import extractor.CaptionUtil;
import extractor.ExtractorSink;
import extractor.TrackSink;

import format.MimeTypeUtil;
import format.TrackFormat;
import format.TrackFormatBuilder;

import futures.SettableResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import loading.LoadData;

import mediacomponents.MediaComponent;

import mediasource.LoadErrorTask;
import mediasource.LoadInfo;
import mediasource.PeriodId;
import mediasource.SourceEventListener;

import output.FormatOutputs;

import playback.ConcatenatedTimeline;
import playback.LoadEventTask;
import playback.PeriodDataTask;
import playback.SourceHolder;
import playback.SourceList;

import registry.RegistryEntry;

import support.BoundQuery;
import support.PostValueTask;

import tracks.TrackIds;

import unnamed.ValueMapper;

import util.ByteReader;
import util.Checks;
import util.Platform;

import workops.OperationFailure;
import workops.OperationSuccess;
import workops.WorkOperation;

import workstate.OperationState;

public final class AppInfoHelper implements WorkOperation, SourceFactory, SourceEventListener, MediaComponent, CodecAdapterFactory {
    /**
     * Holds the first role object: an ArrayList of bucket keys, a MutableLiveData, a
     * ReentrantLock, a format list, or the application context, depending on the constructor; the
     * activity, source holder, database or handler-thread supplier in other roles.
     */
    public Object primary;
    /**
     * Holds the second role object paired with primary: a key-to-entries HashMap, a SettableResult
     * future, a LinkedHashMap, a TrackSink array, or the upstream source factory.
     */
    public Object secondary;

    /**
     * Variant 4 gives a lock plus an insertion-ordered map; variant 5 gives live data plus a
     * future and publishes IN_PROGRESS at once, so observers see a state before any work reports;
     * every other variant gives the list-and-map pair used by getOrAddEntryList and
     * getResourceClasses.
     */
    public AppInfoHelper(int variant, boolean requiresUi) {
        if(variant != 4) {
            if(variant != 5) {
                this.primary = new ArrayList();
                this.secondary = new HashMap();
            }
            else {
                this.primary = new MutableLiveData();
                this.secondary = new SettableResult();
                this.setState(WorkOperation.IN_PROGRESS);
            }
        }
        else {
            this.primary = new ReentrantLock();
            this.secondary = new LinkedHashMap();
        }
    }

    /**
     * An empty path returns "" without touching the file system; any failure to open or read the
     * file is caught, printed and also yields "".
     */
    public static final String fileMd5(AppInfoHelper helper, String filePath) {
        if(filePath.length() == 0) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            try(FileInputStream inputStream = new FileInputStream(filePath)) {
                // Reads in 1024-byte chunks and feeds only the bytes actually read, so a final
                // partial chunk of, say, 300 bytes adds just those 300 to the digest.
                byte[] buffer = new byte[1024];
                for(int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                    messageDigest.update(buffer, 0, read);
                }
            }
            byte[] digest = messageDigest.digest();
            // Joins each digest byte as rendered by the mapper, with no separator, prefix or
            // suffix; a limit of -1 means no truncation.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", (Function1)new ValueMapper(0));
        }
        catch(Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Requires primary to be the activity; the icon is cached per package under the cache
     * directory's icon folder, so a second call for the same package returns the existing path
     * without loading the drawable again.
     */
    public static final String saveAppIcon(AppInfoHelper helper, ApplicationInfo applicationInfo) {
        Bitmap bitmap;
        MainActivity activity = (MainActivity)helper.primary;
        File iconDir = new File(activity.getCacheDir(), "icon");
        if(!iconDir.exists()) {
            iconDir.mkdir();
        }
        File iconFile = new File(iconDir, applicationInfo.packageName + ".png");
        if(iconFile.exists()) {
            return iconFile.getAbsolutePath();
        }
        try {
            Drawable drawable = applicationInfo.loadIcon(activity.getPackageManager());
            if(drawable == null) {
                // A null drawable gives null, the same result as any failure below, so callers
                // must treat null as "no icon".
                return null;
            }
            if(drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else if(drawable instanceof AdaptiveIconDrawable) {
                // Renders the adaptive layers into a bitmap of the drawable's intrinsic size; a
                // drawable with no intrinsic size makes createBitmap throw, which the catch turns
                // into null.
                Bitmap adaptiveBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(adaptiveBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmap = adaptiveBitmap;
            }
            else {
                Bitmap drawnBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawnBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmap = drawnBitmap;
            }
            try(FileOutputStream outputStream = new FileOutputStream(iconFile)) {
                // Quality 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            return iconFile.getAbsolutePath();
        }
        catch(Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list for a null package info or one without requested permissions; null and
     * blank names are dropped and duplicates removed keeping first order, so {"a", "", "a", "b"}
     * gives ["a", "b"].
     */
    public static final ArrayList getRequestedPermissions(AppInfoHelper helper, PackageInfo packageInfo) {
        String[] permissions;
        if(packageInfo != null && (permissions = packageInfo.requestedPermissions) != null) {
            ArrayList result = new ArrayList();
            for(int index = 0; index < permissions.length; ++index) {
                String permission = permissions[index];
                if(permission != null && !StringsKt.isBlank(permission)) {
                    result.add(permission);
                }
            }
            return new ArrayList(CollectionsKt.distinct(result));
        }
        return new ArrayList();
    }

    public static final boolean isSystemApp(AppInfoHelper helper, ApplicationInfo applicationInfo) {
        int flags = applicationInfo.flags;
        // Updated preinstalled apps also count as system apps.
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Any entry whose name begins with "lib/armeabi" counts, which covers both armeabi and
     * armeabi-v7a folders; a null or empty source path, or any error opening the archive, yields
     * false.
     */
    public static final boolean hasArmeabiV7aLibs(AppInfoHelper helper, ApplicationInfo applicationInfo) {
        String sourceDir = applicationInfo.sourceDir;
        if(sourceDir != null && sourceDir.length() != 0) {
            try(ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
                Enumeration entries = zipFile.entries();
                for(Iterator iterator = SequencesKt.asSequence(CollectionsKt.iterator(entries)).iterator(); iterator.hasNext();) {
                    ZipEntry zipEntry = (ZipEntry)iterator.next();
                    if(zipEntry.getName().startsWith("lib/armeabi") || zipEntry.getName().startsWith("lib/armeabi-v7a")) {
                        return true;
                    }
                }
                return false;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Scans the base APK's entries and stops at the first one under lib/arm64-v8a; a missing
     * source path or an unreadable archive gives false.
     */
    public static final boolean hasArm64Libs(AppInfoHelper helper, ApplicationInfo applicationInfo) {
        String sourceDir = applicationInfo.sourceDir;
        if(sourceDir != null && sourceDir.length() != 0) {
            try(ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
                Enumeration entries = zipFile.entries();
                for(Iterator iterator = SequencesKt.asSequence(CollectionsKt.iterator(entries)).iterator(); iterator.hasNext();) {
                    ZipEntry zipEntry = (ZipEntry)iterator.next();
                    if(zipEntry.getName().startsWith("lib/arm64-v8a")) {
                        return true;
                    }
                }
                return false;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Picks the unit from the base-1024 logarithm and keeps at most one decimal. For 1536,
     * log10(1536)/log10(1024) is about 1.06, so the index is 1 and the text is "1.5 KB"; for 500
     * the index is 0, giving "500 B". Zero and negative sizes give "0 B".
     */
    public static String formatFileSize(long size) {
        if(size <= 0L) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = (int)(Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, unitIndex)) + " " + units[unitIndex];
    }

    // Posts the state to the live data on the main thread and completes the future for final states.
    public void setState(OperationState state) {
        // Requires primary to be live data, as set by constructor variant 5.
        LiveData liveData = (MutableLiveData)this.primary;
        boolean postNeeded;
        synchronized(liveData.mDataLock) {
            // A post is scheduled only when no value is already pending; otherwise the new state
            // just overwrites the pending one, so the main thread delivers only the latest state
            // of a quick burst.
            postNeeded = liveData.mPendingData == LiveData.NOT_SET;
            liveData.mPendingData = state;
        }
        if(postNeeded) {
            TaskExecutors taskExecutors = TaskExecutors.getInstance();
            PostValueTask postTask = liveData.mPostValueRunnable;
            MainThreadExecutor executor = taskExecutors.delegate;
            // Creates the main-thread handler lazily with a double check under the executor lock,
            // so concurrent first calls build it only once.
            if(executor.mainHandler == null) {
                synchronized(executor.lock) {
                    if(executor.mainHandler == null) {
                        executor.mainHandler = MainThreadExecutor.createHandler(Looper.getMainLooper());
                    }
                }
            }
            executor.mainHandler.post(postTask);
        }
        // Only a success or failure completes the future; other states, such as IN_PROGRESS,
        // update only the live data.
        if(state instanceof OperationSuccess) {
            ((SettableResult)this.secondary).set((OperationSuccess)state);
            return;
        }
        if(state instanceof OperationFailure) {
            ((SettableResult)this.secondary).setException(((OperationFailure)state).error);
        }
    }

    @Override
    public void onLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        // Events for periods the holder does not map are dropped; matched events are re-posted to
        // the source list's event handler with the translated window index and period id.
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new LoadErrorTask(this, pair, loadInfo, loadData, error, wasCanceled, 1));
        }
    }

    @Override
    public Source createDataSourceFactory() {
        // Wraps a fresh upstream source in a context-aware source using the stored application
        // context, so each call produces a new source chain.
        return new ContextSource(((Context)this.primary), ((SourceFactory)this.secondary).createDataSourceFactory());
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, PeriodId periodId, LoadData loadData) {
        // Uses the same period-data task as onDownstreamFormatChanged; the trailing code 1 here
        // versus 0 there selects which callback the task delivers.
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new PeriodDataTask(this, pair, loadData, 1));
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, LoadData loadData) {
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new PeriodDataTask(this, pair, loadData, 0));
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        // The trailing code 1 marks completion; onLoadStarted posts 0 and onLoadCanceled posts 2
        // with the same task type.
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 1));
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 2));
        }
    }

    @Override
    public void onLoadStarted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        Pair pair = this.resolveEventTarget(windowIndex, periodId);
        if(pair != null) {
            ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 0));
        }
    }

    /**
     * Needs at least nine bytes: two ints and one unsigned byte. Those reads advance the reader
     * even when the header does not match, and only a match hands the rest to CaptionUtil with the
     * track sinks set up by configureCaptionTracks.
     */
    public void checkMetadataAtom(long timeUs, ByteReader data) {
        if(data.bytesLeft() >= 9) {
            int startCode = data.readInt();
            int identifier = data.readInt();
            int typeCode = data.readUnsignedByte();
            // Compares the header against fixed start-code, identifier and type values; any
            // mismatch leaves the data unused.
            if(startCode == 434 && identifier == 1195456820 && typeCode == 3) {
                CaptionUtil.consume(timeUs, data, ((TrackSink[])this.secondary));
            }
        }
    }

    @Override
    public AsyncCodecAdapter createAdapter(CodecConfig config) throws IOException {
        String codecName = config.codecInfo.name;
        AsyncCodecAdapter adapter = null;
        MediaCodec codec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            TrackFormat format = config.format;
            int sdkInt = Platform.sdkInt;
            BufferEnqueuer enqueuer;
            int flags;
            // Below API 34 the asynchronous enqueuer is always used; on API 34 it is used only for
            // non-video formats, and from API 35 every format gets the synchronous enqueuer with
            // flag 4. So API 34 audio gives async with 0, and API 34 video gives sync with 4.
            if(sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM && !MimeTypeUtil.isVideo(format.sampleMimeType)) {
                enqueuer = new AsyncBufferEnqueuer(codec, (HandlerThread)((HandlerThreadSupplier)this.secondary).get());
                flags = 0;
            }
            else {
                enqueuer = new SyncBufferEnqueuer(codec, 5);
                flags = 4;
            }
            adapter = new AsyncCodecAdapter(codec, (HandlerThread)((HandlerThreadSupplier)this.primary).get(), enqueuer);
            Trace.endSection();
            AsyncCodecAdapter.initialize(adapter, config.mediaFormat, config.surface, config.crypto, flags);
            return adapter;
        }
        catch(Exception exception) {
            // On failure, releases the adapter when it exists, since it owns the codec; otherwise
            // releases just the created codec, then rethrows the original exception.
            if(adapter == null) {
                if(codec != null) {
                    codec.release();
                }
            }
            else {
                adapter.release();
            }
            throw exception;
        }
    }

    /**
     * Requires the list-based constructor, so the format list and sink array have equal length;
     * each slot is filled in order, and checkMetadataAtom relies on these sinks being set first.
     */
    public void configureCaptionTracks(ExtractorSink extractorOutput, TrackIds idGenerator) {
        TrackSink[] outputs = (TrackSink[])this.secondary;
        for(int index = 0; index < outputs.length; ++index) {
            // A new id is generated per caption channel, so each format gets its own track (type
            // 3) from the extractor output.
            idGenerator.generateNewId();
            idGenerator.checkInitialized();
            TrackSink trackOutput = extractorOutput.track(idGenerator.trackId, 3);
            TrackFormat channelFormat = (TrackFormat)((List)this.primary).get(index);
            String mimeType = channelFormat.sampleMimeType;
            // Only CEA-608 and CEA-708 MIME types pass; checkState is given false for any other
            // type, with that type in the message.
            boolean isCaptionType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Checks.checkState("Invalid closed caption MIME type provided: " + mimeType, isCaptionType);
            TrackFormatBuilder builder = new TrackFormatBuilder();
            idGenerator.checkInitialized();
            // The format id comes from the same generator state as the track id just obtained.
            builder.id = idGenerator.formatId;
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
            builder.selectionFlags = channelFormat.selectionFlags;
            builder.language = channelFormat.language;
            builder.accessibilityChannel = channelFormat.accessibilityChannel;
            builder.initializationData = channelFormat.initializationData;
            FormatOutputs.buildAndOutput(builder, trackOutput);
            outputs[index] = trackOutput;
        }
    }

    /**
     * Returns [min, max] as decimal strings; both bounds must be non-null, since each is unboxed
     * to long.
     */
    public String[] getDurationConstraintStrings() {
        Long[] bounds = {((DurationConstraint)this.secondary).min, ((DurationConstraint)this.secondary).max};
        ArrayList result = new ArrayList(2);
        for(int index = 0; index < 2; ++index) {
            result.add(String.valueOf(((long)bounds[index])));
        }
        return (String[])result.toArray(new String[0]);
    }

    /**
     * Requires primary to be the activity; an unknown package or any lookup failure is caught and
     * returns "", as does a package without a version name.
     */
    public String getVersionName(String packageName) {
        PackageManager packageManager = ((MainActivity)this.primary).getPackageManager();
        try {
            String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public long getVersionCode(String packageName) {
        PackageManager packageManager = ((MainActivity)this.primary).getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Before API 28 the int version code is widened to long; from API 28 the long form is
            // read, which also carries the major version bits.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? packageInfo.versionCode : packageInfo.getLongVersionCode();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return 0L;
    }

    /**
     * Maps a child period to the combined timeline: the window index is shifted by the holder's
     * first index, so window 2 in a holder starting at 5 becomes 7. A null period id passes
     * through as null with the shifted index.
     */
    public Pair resolveEventTarget(int windowIndex, PeriodId periodId) {
        SourceHolder holder = (SourceHolder)this.primary;
        PeriodId mappedId = null;
        if(periodId != null) {
            for(int index = 0; index < holder.activePeriodIds.size(); ++index) {
                // Matches on the window sequence number only; the copied id keeps that number and
                // replaces the period uid with a pair of the holder uid and the original uid.
                if(((PeriodId)holder.activePeriodIds.get(index)).windowSequenceNumber == periodId.windowSequenceNumber) {
                    // static read of the timeline class before building the combined uid
                    int offset = ConcatenatedTimeline.indexOffset;
                    mappedId = periodId.copyWithPeriodUid(Pair.create(holder.uid, periodId.periodUid));
                    break;
                }
            }
            // A non-null period id with no active match returns null, which makes every caller
            // drop the event.
            if(mappedId == null) {
                return null;
            }
        }
        return Pair.create(windowIndex + holder.firstWindowIndex, mappedId);
    }

    /**
     * Synchronized with getResourceClasses. The key is added to the ordered bucket list once, and
     * the returned list is the live one stored in the map, so callers add entries to it directly.
     */
    public synchronized List getOrAddEntryList(String key) {
        if(!((ArrayList)this.primary).contains(key)) {
            ((ArrayList)this.primary).add(key);
        }
        List entries = (List)((HashMap)this.secondary).get(key);
        if(entries == null) {
            entries = new ArrayList();
            ((HashMap)this.secondary).put(key, entries);
        }
        return entries;
    }

    /**
     * Walks buckets in the order they were first added, keeping entries whose data class is the
     * given class or a supertype of it and whose resource class is assignable to the requested
     * one; each resource class appears once, at its first position.
     */
    public synchronized ArrayList getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        for(Object bucket: ((ArrayList)this.primary)) {
            List entries = (List)((HashMap)this.secondary).get(bucket);
            // Skips bucket keys that have no entry list in the map.
            if(entries == null) {
                continue;
            }
            for(Object item: entries) {
                RegistryEntry entry = (RegistryEntry)item;
                if(entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
                    Class candidate = entry.resourceClass;
                    if(!result.contains(candidate)) {
                        result.add(candidate);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Requires primary to hold a size constraint; the value is returned as stored.
     */
    public SizeConstraint getSizeConstraint() {
        return (SizeConstraint)this.primary;
    }

    /**
     * Requires primary to be the work database. A null id is bound as SQL NULL, and since NULL
     * never equals anything in SQL, that query returns no rows.
     */
    public ArrayList getTagsForWorkSpecId(String workSpecId) {
        WorkDatabase database = (WorkDatabase_Impl)this.primary;
        BoundQuery query = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if(workSpecId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, workSpecId);
        }
        database.b();
        Cursor cursor = database.m(query);
        ArrayList tags;
        try {
            tags = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                // Column 0 is the tag; a NULL tag is kept as a null element rather than skipped.
                tags.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        }
        finally {
            // The cursor and the pooled query are released even when reading fails, and only after
            // the cursor is closed.
            cursor.close();
            query.release();
        }
        return tags;
    }

    /**
     * The sink array starts with all slots null and has one slot per format;
     * configureCaptionTracks fills it.
     */
    public AppInfoHelper(List formats) {
        this.primary = formats;
        this.secondary = new TrackSink[formats.size()];
    }

    public AppInfoHelper(Context context) {
        // Uses a default upstream factory for the data sources built by createDataSourceFactory.
        this(context, new UpstreamSourceFactory());
    }

    public AppInfoHelper(Context context, UpstreamSourceFactory upstreamFactory) {
        // Stores the application context rather than the passed one, so the helper does not keep a
        // passed activity alive.
        this.primary = context.getApplicationContext();
        this.secondary = upstreamFactory;
    }

    /**
     * Leaves both fields null; any method that casts them then fails until something assigns them.
     */
    public AppInfoHelper() {
    }
}
