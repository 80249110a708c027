package com.rentavik.lib.service;

import android.content.Context;

import com.rentavik.lib.network.request.DefaultRequestCallback;
import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.lib.network.request.RequestManager.RequestDataObject;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps a list of server addresses cached in a private app file and refreshes it in the background
 * once the file is older than a day. Callers get an empty list while no fresh list is available.
 */
final class IpDownloader {

    /**
     * Returned to callers as the "no list" result and shared between them, so it must never be
     * filled.
     */
    private final static List EMPTY_ARRAY_LIST = new ArrayList(0);

    static final LoggerExt LOG = LoggerExt.getInstance();
    /**
     * 24 * 60 * 60 * 1000 ms, the lifetime of the cache file.
     */
    private static final long MILLISEC_IN_DAY = 86400000l;
    private static final String TAG = "IpDownloader";

    private File mCacheFile;
    private Context mContext;
    /**
     * Set before a request is sent and cleared by the callbacks on success, failure or no
     * connection, so at most one download is started at a time.
     */
    volatile boolean mInProgress;
    final String mFileName;
    private final IHostProvider mHostProvider;
    private final List mIpList;
    final String mUri;

    /**
     * Defines the base URL and a map of parameters which will be used
     * for future downloads.
     * @param ctx context to use cache directory
     * @param fileName file name to save retrieved JSON from server
     * @param uri URI to get servers
     * @param hostProvider the entity to control request execution host
     */
    IpDownloader(Context ctx, String fileName, String uri, IHostProvider hostProvider) {
        mFileName = fileName;
        mUri = uri;
        mHostProvider = hostProvider;
        mIpList = new ArrayList();
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        } else {
            LOG.logInfo(TAG, "Can't run server list update with null context.");
        }
    }

    /**
     * Creates a transfer object for request manager.
     * @return a {@link RequestDataObject} to be passed to the request manager.
     */
    private RequestDataObject createRequestTO() {
        return new RequestDataObject(mUri, null, HostsProviderManager.TAG, new IpListCallback(this), String.class,
                mHostProvider);
    }

    /**
     * Sends async request to Caribou Server and retrieve an actual list of Rentavik servers' IPs.
     * @return true if download file exists and up to date
     */
    private boolean loadIpsIfNeed() {
        // With no context nothing is read or requested, and the result is false.
        if (mContext != null) {
            readCacheFile(mContext);
            // Without a cache file the time counts as 0, so the list is always treated as stale
            // and a download starts.
            long cacheFileTime = mCacheFile != null ? mCacheFile.lastModified() : 0;
            // Example: a file written at time T stays fresh until T + 86,400,000 ms.
            long lifeTimeOfList = cacheFileTime + MILLISEC_IN_DAY;
            boolean needLoadList = System.currentTimeMillis() > lifeTimeOfList;
            // While the list is stale this returns false whether a download was just started or is
            // already pending, so callers fall back to defaults.
            if (needLoadList) {
                if (!mInProgress) {
                    LOG.logInfo(TAG, "Ip cache file is stale. Downloading actual...");
                    // Execute request
                    mInProgress = true;
                    RequestManager.makeIpListRequest(createRequestTO());
                } else {
                    LOG.logDebug(TAG, "Request of default Burslty servers is in progress...");
                }
                // Use default IP for while
                return false;
            } else {
                LOG.logInfo(TAG, "Ip cache file is actual. Expiration date is: {0}", new Date(lifeTimeOfList));
                return true;
            }
        }
        return false;
    }

    /**
     * Reads stored file to check its last modified date.
     * @param ctx context
     */
    private void readCacheFile(Context ctx) {
        File ipFile = ctx.getFileStreamPath(mFileName);
        if (ipFile.exists()) {
            mCacheFile = ipFile;
        }
    }

    /**
     * @return list from cache file if server list is up to date
     */
    private List readCachedList() {
        List cachedList = readList();
        // An empty result covers a missing, unreadable or empty file. Like a stale file, it leaves
        // the list empty until a later call finds a fresh saved file.
        if (loadIpsIfNeed() && !cachedList.isEmpty()) {
            LOG.logDebug(TAG, "Retrieved {0} from cache ip file.", cachedList);
            mIpList.addAll(cachedList);
        } else {
            LOG.logDebug(TAG, "Retrieved {0} because of stale ip file.", EMPTY_ARRAY_LIST);
        }
        return new ArrayList(mIpList);
    }

    /**
     * Reads, parses and returns a file which contains Caribou servers' IPs.
     * @return list of Caribou servers
     */
    private List readList() {
        List result = EMPTY_ARRAY_LIST;
        FileInputStream inStream = null;
        InputStreamReader ir = null;
        char[] buf = new char[1024];
        try {
            if (mContext != null) {
                inStream = mContext.openFileInput(mFileName);
                ir = new InputStreamReader(inStream);
                StringBuilder text = new StringBuilder();
                for (int count = ir.read(buf); count != -1; count = ir.read(buf)) {
                    text.append(buf, 0, count);
                }
                result = Utils.fromJsonToListOfStrings(text.toString());
            } else {
                LOG.logInfo(TAG, "Can't read list of addresses with null context passed. Call updateList first!");
            }
        } catch (IOException e) {
            // A missing file ends up here and leaves the result as the shared empty list.
            LOG.logDebug(TAG,
                    "IP cache file not found. It might has not been created yet. "
                    + "It will be automatically created with new reuqest to Rentavik server.");
        } finally {
            if (inStream != null) {
                Utils.closeStream(inStream);
            }
            if (ir != null) {
                Utils.closeStream(ir);
            }
        }
        return result;
    }

    /**
     * Retrieves a set of Rentavik servers' IPs.
     * @return a list of IPs in text format
     */
    List getIpList() {
        LOG.logDebug(TAG, "Retrieving Burslty servers...");
        List result = null;
        // An empty cache means first use or an earlier stale check, and it is refilled from the
        // file.
        if (mIpList.isEmpty()) {
            result = readCachedList();
        } else if (!loadIpsIfNeed()) {
            mIpList.clear();
            LOG.logDebug(TAG, "Retrieved {0} because of stale ip file.", EMPTY_ARRAY_LIST);
            result = EMPTY_ARRAY_LIST;
        } else {
            LOG.logDebug(TAG, "Retrieved {0} from ip file cache.", mIpList);
            // A copy, so callers cannot change the cached list.
            result = new ArrayList(mIpList);
        }
        return result;
    }

    /**
     * Saves server list to file and update {@link #mCacheFile} object to avoid reloading servers list
     * @param listToSave list of servers' IPs to save on FS
     */
    void saveIPsToFile(String listToSave) {
        try {
            // An empty body or an empty JSON array leaves the existing file as it is.
            if (listToSave.equals("") || listToSave.equals("[]")) {
                LOG.logInfo(TAG, "Can't save ip addresses because of the servers list is empty!");
            } else {
                // Create and write file
                if (mContext != null) {
                    FileOutputStream outStream = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
                    OutputStreamWriter ow = new OutputStreamWriter(outStream);
                    try {
                        ow.write(listToSave);
                        ow.flush();
                    } finally {
                        ow.close();
                    }
                    // Refreshing mCacheFile makes the next age check see the new modification
                    // time.
                    mCacheFile = mContext.getFileStreamPath(mFileName);
                } else {
                    LOG.logInfo(TAG, "Can't save ip addresses with null context passed. Call updateList first!");
                }
            }
        } catch (IOException e) {
            LOG.logThrowable(TAG, e);
        }
        // Cleared on every path, including write errors, so a later stale check can start a new
        // request.
        mInProgress = false;
    }

    /**
     * Used to handle async request to grab server IPs.
     */
    static class IpListCallback extends DefaultRequestCallback<String> {
        private final IpDownloader mIpService;

        IpListCallback(IpDownloader ipService) {
            mIpService = ipService;
        }

        @Override
        public void onFailInBackground(String response) {
            // Failure paths only reset the flag. Any old file stays, and the next stale check
            // retries.
            IpDownloader.LOG.logWarning(IpDownloader.TAG, "Could not download server ip list. Using default.");
            mIpService.mInProgress = false;
        }

        @Override
        public void onNoConnection() {
            mIpService.mInProgress = false;
        }

        @Override
        public void onSuccessInBackground(String response) {
            mIpService.saveIPsToFile(response);
        }

    }
}
