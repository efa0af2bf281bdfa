/*
 * Five unrelated behaviours share one set of fields whose types depend on the constructor used: a
 * disk cache editor, a QR bit-matrix reader, a serial listener dispatcher, a bounded key-value
 * buffer that schedules a ListenerTask, and an Acceptor over pending writes. Each method casts
 * owner, ref and extra to the types its own constructor stored. Only methods that match the
 * constructor should be called, since calling others leads to failed casts. The QR reader caches
 * its FormatInfo in ref and its VersionInfo in extra after the first successful read, and flag
 * swaps the coordinates it reads.
 */
package app.drivers;

import com.google.zxing.FormatException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import executors.CollectionJoiner;

import mappers.ActivationTypeMapper;

import threads.ThreadLocalHolder;

import writes.ExecutionContext;
import writes.PendingWrite;
import writes.Scope;

import measurement.DispatchTask;

import app.events.CodeMapper;

import app.db.sessions.DaoHolder;

import listeners.ListenerTask;

import keys.BoundedBuffer;

import matrix.BitMatrix;

import qrcode.FormatInfo;
import qrcode.VersionInfo;

import filters.Acceptor;

public final class QrDecoder implements Acceptor {

    public Object extra;
    public Object ref;
    public boolean flag;
    public final Object owner;


    /**
     * Dispatcher role: owner is a private lock, extra holds the listeners waiting, and flag tells
     * whether one is active.
     */
    public QrDecoder() {
        this.owner = new Object();
        this.extra = new ArrayDeque();
        this.ref = new AtomicReference();
    }



    /**
     * Cache editor role: extra holds one written flag per value, or null when the entry is already
     * dirty.
     */
    public QrDecoder(DiskCache cache, CacheEntry entry) {
        this.ref = cache;
        this.owner = entry;
        this.extra = entry.dirty ? null : new boolean[cache.valueCount];
    }



    /**
     * QR role: the side length must be at least 21 and one more than a multiple of 4, so 21 and 25
     * pass while 17 and 22 throw FormatException; ref and extra start null and flag false.
     */
    public QrDecoder(BitMatrix bits) {


        int dimension = bits.height;
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw rethrow(FormatException.getFormatInstance());
        }
        this.owner = bits;

    }



    // Shifts the module at (i, j), or (j, i) when mirrored, into the collected bits.
    public final int readBit(int i, int j, int numBits) {
        BitMatrix matrix = (BitMatrix) this.owner;

        boolean bit = (!this.flag) ? matrix.get(i, j) : matrix.get(j, i);

        // Appends the bit as the new lowest bit: 0b101 with a set module gives 0b1011, so the
        // first module read ends up as the highest bit.
        numBits = numBits << 1;
        if (bit) {
            numBits = 1 | numBits;
        }
        return numBits;
    }


    /**
     * Hands this editor back to the cache through completeEdit, with false as the last argument.
     */
    public final void releaseEditor() throws IOException {
        DiskCache.completeEdit((DiskCache) this.ref, this, false);
    }



    public final File getFile() {
        // Locking the cache keeps the editor check and the written flag consistent with other
        // cache operations.
        synchronized ((DiskCache) this.ref) {

            Object owner = this.owner;
            if (((CacheEntry) owner).editor != this) {
                // Thrown once the entry's editor no longer refers to this decoder.
                throw new IllegalStateException();
            }

            if (!((CacheEntry) owner).dirty) {
                boolean[] status = (boolean[]) this.extra;
                // Records that value 0 has been handed out for writing.
                status[0] = true;
            }

            File cleanFile = ((CacheEntry) this.owner).dirtyFiles[0];

            ((DiskCache) this.ref).directory.mkdirs();
            return cleanFile;
        }
    }



    /**
     * Transposes the square matrix: each pair (i, j) and (j, i) above the diagonal that differs is
     * swapped by flipping both, and equal pairs are left alone.
     */
    public final void mirrorMatrix() {
        for (int i = 0; i < ((BitMatrix) this.owner).width; i++) {
            for (int j = i + 1; j < ((BitMatrix) this.owner).height; j++) {
                if (((BitMatrix) this.owner).get(i, j) != ((BitMatrix) this.owner).get(j, i)) {
                    ((BitMatrix) this.owner).flip(j, i);
                    ((BitMatrix) this.owner).flip(i, j);
                }
            }
        }
    }




    public final FormatInfo readFormatInfo() {



        // A FormatInfo cached by an earlier call is returned without reading the matrix again.
        FormatInfo info = (FormatInfo) this.ref;


        if (info != null)
            return info;


        // First 15-bit copy: coordinates (0..5, 8), then (7, 8), (8, 8) and (8, 7), then (8, 5)
        // down to (8, 0).
        int bit1 = 0;
        for (int i = 0; i < 6; i++) {
            bit1 = this.readBit(i, 8, bit1);
        }

        int formatInfoBits2 = this.readBit(8, 7, this.readBit(8, 8, this.readBit(7, 8, bit1)));
        for (int j = 5; j >= 0; j--) {
            formatInfoBits2 = this.readBit(8, j, formatInfoBits2);
        }

        int dimension = ((BitMatrix) this.owner).height;


        int formatInfoBits1 = 0;

        // Second copy, 7 + 8 = 15 bits: (8, dimension-1) down to (8, dimension-7), then
        // (dimension-8, 8) up to (dimension-1, 8); for dimension 21 that is (8, 20..14) then
        // (13..20, 8).
        for (int i = dimension - 1; i >= dimension - 7; i--) {
            formatInfoBits1 = this.readBit(8, i, formatInfoBits1);
        }

        for (int j = dimension - 8; j < dimension; j++) {
            formatInfoBits1 = this.readBit(j, 8, formatInfoBits1);
        }


        // Both copies go to FormatInfo.decode together, and a non-null result is cached in ref.
        info = FormatInfo.decode(formatInfoBits2, formatInfoBits1);

        if (info != null) {
            this.ref = info;
            return info;
        }



        // If that fails, both copies are retried XORed with the same constant before
        // FormatException is thrown.
        info = FormatInfo.decode(formatInfoBits2 ^ 21522, formatInfoBits1 ^ 21522);

        if (info != null) {
            this.ref = info;
            return info;
        }



        throw rethrow(FormatException.getFormatInstance());

    }




    public final VersionInfo readVersion() {



        // extra holds a VersionInfo cached by an earlier call.
        VersionInfo version = (VersionInfo) this.extra;


        if (version != null)
            return version;


        int dimension = ((BitMatrix) this.owner).height;
        // Derived from the size: dimension 41 gives (41-17)/4 = 6, returned from forNumber without
        // reading bits or caching; 45 gives 7, which reads the version blocks.
        int provisionalVersion = (dimension - 17) / 4;

        if (provisionalVersion <= 6) {
            return VersionInfo.forNumber(provisionalVersion);
        }

        // Reads 6 × 3 = 18 bits, the first coordinate running dimension-9 down to dimension-11
        // inside each step of the second from 5 down to 0.
        int versionBits = 0;
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = this.readBit(i, j, versionBits);
            }
        }

        VersionInfo firstTry = VersionInfo.decode(versionBits);

        // A decoded version is accepted only if it predicts this side length, version × 4 + 17.
        if (firstTry != null && firstTry.versionNumber * 4 + 17 == dimension) {
            this.extra = firstTry;
            return firstTry;
        }



        // The second copy uses the same loops with the two coordinates swapped.
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = this.readBit(i, j, versionBits);
            }
        }

        VersionInfo secondTry = VersionInfo.decode(versionBits);

        if (secondTry != null && secondTry.versionNumber * 4 + 17 == dimension) {
            this.extra = secondTry;
            return secondTry;
        }


        throw rethrow(FormatException.getFormatInstance());

    }



    public final void unmaskData() {
        // readFormatInfo must have succeeded first; otherwise the mask is unknown and the matrix
        // stays unchanged.
        if ((FormatInfo) this.ref == null) {
            return;
        }

        int dataMask = CodeMapper.values(8)[((FormatInfo) this.ref).maskPattern];
        int dimension = ((BitMatrix) this.owner).height;

        for (int y = 0; y < dimension; y++) {
            for (int x = 0; x < dimension; x++) {
                // Every module that isMasked selects for this mask is flipped.
                if (ActivationTypeMapper.isMasked(dataMask, y, x)) {
                    ((BitMatrix) this.owner).flip(x, y);
                }
            }
        }
    }



    /**
     * Buffer role: returns false with nothing scheduled when the buffer refuses the pair;
     * otherwise it sets the mark and makes sure one ListenerTask is pending on the worker.
     */
    public final boolean addOnce(String key, String value) {


        synchronized (this) {
            if (!((BoundedBuffer) ((AtomicMarkableReference) this.owner).getReference()).put(key, value)) {
                return false;
            }
            ((AtomicMarkableReference) this.owner).set((BoundedBuffer) ((AtomicMarkableReference) this.owner).getReference(), true);
        }


        ListenerTask listenerTask = new ListenerTask(this, 3);
        AtomicReference<ListenerTask> atomicReference = (AtomicReference<ListenerTask>) this.extra;
        // Only the caller whose task fills the empty slot submits it, and a task already waiting
        // makes this one unneeded; a failed swap that then reads null tries again.
        while (!atomicReference.compareAndSet(null, listenerTask)) {
            if (atomicReference.get() != null) {
                return true;
            }
        }


        ((ThreadLocalHolder) ((DaoHolder) this.ref).worker).submit(listenerTask);
        return true;
    }




    /**
     * Buffer capacity is 8192 when largeBuffer is true and 1024 otherwise, and flag keeps that
     * choice.
     */
    public QrDecoder(DaoHolder daoHolder, boolean largeBuffer) {
        this.ref = daoHolder;
        this.extra = new AtomicReference(null);
        this.flag = largeBuffer;
        BoundedBuffer boundedBuffer = new BoundedBuffer(largeBuffer ? 8192 : 1024);
        this.owner = new AtomicMarkableReference(boundedBuffer, false);
    }




    /**
     * Runs listeners one at a time: while one is active a new one waits in the queue, and
     * otherwise it becomes active and runs at once, outside the lock.
     */
    public final void addListener(Runnable runnable, Executor executor) {
        synchronized (this.owner) {
            if (this.flag) {
                ((Queue) this.extra).add(new CollectionJoiner(executor, runnable));
                return;
            }
            this.flag = true;
        }
        executeListener(runnable, executor);
    }


    /**
     * Starts the next queued listener or, when the queue is empty, clears flag so the next
     * addListener runs immediately.
     */
    public final void runNextListener() {
        CollectionJoiner collectionJoiner;
        synchronized (this.owner) {
            if (((Queue) this.extra).isEmpty()) {
                this.flag = false;
                return;
            }
            collectionJoiner = ((Queue<CollectionJoiner>) this.extra).remove();
        }
        executeListener(collectionJoiner.runnable, collectionJoiner.executor);
    }

    public final void executeListener(Runnable runnable, Executor executor) {
        DispatchTask dispatchTask = new DispatchTask(this, runnable, 22);
        try {
            // The listener goes to the executor wrapped in a DispatchTask built with this decoder.
            executor.execute(dispatchTask);
            return;
        } catch (RejectedExecutionException rejectedExecutionException) {
            // A refused listener is skipped and the queue moves on; otherwise flag would stay true
            // with nothing running.
            runNextListener();
            return;
        }
    }


    @Override
    public final boolean accepts(Object candidate) {
        PendingWrite pendingWrite = (PendingWrite) candidate;
        // A write passes if it is visible or flag is set (the Scope constructor sets it) and its
        // writeId is not in the excluded list.
        if ((pendingWrite.visible || this.flag) && !((List) this.owner).contains(pendingWrite.writeId)) {
            ExecutionContext executionContext1 = (ExecutionContext) this.extra;
            ExecutionContext executionContext2 = pendingWrite.path;
            // Its path must then contain the context or lie inside it; unrelated paths are
            // rejected.
            if (executionContext2.contains(executionContext1) || ((ExecutionContext) this.extra).contains(executionContext2)) {
                return true;
            }
        }
        return false;
    }





    /**
     * Filter role: ref holds the scope, owner the excluded write ids, and extra the context to
     * match.
     */
    public QrDecoder(Scope scope, ArrayList excludedIds, ExecutionContext context) {
        this.ref = scope;
        this.flag = true;
        this.owner = excludedIds;
        this.extra = context;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception through without a throws clause; callers
        // write throw rethrow(...) so the compiler sees that the statement ends there.
        throw (T) thrown;
    }
}
