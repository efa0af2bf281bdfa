package com.renravik.drivers.otm.util;

import androidx.annotation.NonNull;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import text.PasswordHasher;

import checks.StringUtils;

import collections.CollectionsUtils;

/**
 * Stateless helper used through INSTANCE; all state lives in AppSettings.keyValueStore under the
 * entity's foreign id.
 */
public final class OtmHelper {

    public static final OtmHelper INSTANCE = new OtmHelper();

    private OtmHelper() {
    }

    /**
     * Retrieve or generate a UUID to identify an uploaded document.
     *
     * @param actionEntity      the action to which the document belongs.
     * @param base64Document    the (base64) document.
     * @param createIfNotExists whether a new UUID is generated and stored when none is stored yet.
     * @return the UUID of the document.
     */
    public final String getDocumentUuid(@NonNull final Entity actionEntity, @NonNull final String base64Document, final boolean createIfNotExists) throws NoSuchAlgorithmException {
        // The MD5 hash of the document is used as key for the stored UUID.
        final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        final StringBuilder sb = new StringBuilder();
        // Hex-encodes each digest byte as two lowercase digits, so the 16-byte MD5 becomes a
        // 32-character key.
        for (byte b : messageDigest.digest(base64Document.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }

        final String documentMd5 = sb.toString();
        // Looked up per entity: the same document attached to two actions gets separate UUIDs.
        final String uuid = AppSettings.keyValueStore.getValue(actionEntity.getForeignId(), "documentUuid", documentMd5);
        // A UUID is created only when none is stored and the caller allows it; otherwise the
        // stored value, possibly null or empty, is returned as is.
        if (StringUtils.isNullOrEmpty(uuid) && createIfNotExists) {
            final String documentUuid = UUID.randomUUID().toString();
            // Stored before returning, so later calls with identical content yield this same UUID.
            AppSettings.keyValueStore.putValue(actionEntity.getForeignId(), "documentUuid", documentMd5, documentUuid);
            return documentUuid;
        }

        return uuid;
    }

    /**
     * Get the uuids of stored documents that are no longer in the given
     * entity's checkout and delete these from storage.
     *
     * @param actionEntity the entity observed.
     * @return the list of (orphaned) uuids, may be empty.
     */
    public final List<String> getRemovedDocumentUuidsAndDeleteFromCheckout(@NonNull final Entity actionEntity) throws NoSuchAlgorithmException {
        // Parse documents from the checkout values (a value may hold a single document or a list of documents)
        ArrayList<String> arrayList = new ArrayList<>();
        // Only non-null checkout values are considered; values that are neither a file list nor a
        // document are ignored.
        for (Map.Entry<String, String> entry : AppSettings.keyValueStore.getValues(actionEntity.getForeignId(), actionEntity.getFlag(), false).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            // Case 1: it is a list of documents
            if (PasswordHasher.startsWith(entry.getValue(), "[{\"absolutePath\"")) {
                arrayList.addAll(CollectionsUtils.toList(GlobalHelper.parseFileList(4, entry.getValue())));
            }
            // Case 2: it is a single document
            else if (GlobalHelper.isDocument(entry.getValue())) {
                arrayList.add(entry.getValue());
            }
        }

        // Collect the uuids of the documents still in checkout;
        // stored uuids that are not among them are removed from storage.
        final ArrayList<String> removedDocumentUuids = new ArrayList<>();
        for (String uploadedDoc : arrayList) {
            // Lookup only (createIfNotExists false), so scanning checkout never adds new UUIDs to
            // storage.
            String documentUuid = INSTANCE.getDocumentUuid(actionEntity, uploadedDoc, false);
            // Despite its name, this list holds UUIDs still present in checkout; entries found
            // here are kept.
            if (documentUuid != null) {
                removedDocumentUuids.add(documentUuid);
            }
        }

        final Map<String, String> storedDocumentUuids = AppSettings.keyValueStore.getValues(actionEntity.getForeignId(), "documentUuid", false);
        // LinkedHashMap keeps store order, so the returned list follows the order the store
        // reported them in.
        final Map<String, String> orphanedDocumentUuidMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : storedDocumentUuids.entrySet()) {
            // Matched by UUID value, not by the MD5 key; every stored UUID with no current
            // document becomes an orphan.
            if (!removedDocumentUuids.contains(entry.getValue())) {
                orphanedDocumentUuidMap.put(entry.getKey(), entry.getValue());
            }
        }

        // Removed in a separate pass so storedDocumentUuids is not changed while it is being
        // iterated.
        for (Map.Entry<String, String> orphan : orphanedDocumentUuidMap.entrySet()) {
            AppSettings.keyValueStore.removeValue(actionEntity.getForeignId(), "documentUuid", orphan.getKey());
        }

        final ArrayList<String> orphanList = new ArrayList<>(orphanedDocumentUuidMap.size());
        for (Map.Entry<String, String> uuidEntry : orphanedDocumentUuidMap.entrySet()) {
            orphanList.add(uuidEntry.getValue());
        }

        // Empty when every stored UUID still matches a checkout document or nothing was stored.
        return orphanList;
    }
}
