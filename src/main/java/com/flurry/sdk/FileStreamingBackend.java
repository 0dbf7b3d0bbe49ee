package com.flurry.sdk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File queue back end. Frames are appended, as FrameCodec records, to a file in
 * ".fstreaming/fInProgress"; a flush frame closes that file and moves it to
 * ".fstreaming/fCompleted", where it waits for the sender. File names start with the creation
 * time, so sorting by name gives the order the frames were stored in.
 */
public final class FileStreamingBackend implements StreamingBackend {
    public static final AtomicInteger fileCounter = new AtomicInteger(0);

    public final FrameCodec codec = new FrameCodec();
    /**
     * Name of the in-progress file frames go to; null until the first frame after a flush.
     */
    public String currentFile;
    public final Map<SenderBlock, File> blockFiles = new IdentityHashMap<>();

    public FileStreamingBackend() {
        FileStorage.ensureStreamingDir();
        new File(FileStorage.getInProgressDir()).mkdirs();
        new File(FileStorage.getCompletedDir()).mkdirs();
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized void storeFrame(Frame frame) {
        if (this.currentFile == null) {
            this.currentFile = String.format(Locale.US, "%013d_%04d", System.currentTimeMillis(), fileCounter.incrementAndGet());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(FileStorage.getInProgressDir(), this.currentFile), true);
            this.codec.write(out, frame);
        } catch (IOException e) {
            Logger.error("StreamingFileQueue", "Storing a " + frame.getType() + " frame failed", e);
        } finally {
            StringHelper.closeQuietly(out);
        }
        if (FrameType.FLUSH_FRAME.equals(frame.getType())) {
            FileLocation inProgress = new FileLocation(FileStorage.getInProgressDir(), this.currentFile);
            if (FileProcessor.copyFile(inProgress, new FileLocation(FileStorage.getCompletedDir(), this.currentFile))) {
                FileProcessor.deleteFile(inProgress);
            }
            this.currentFile = null;
        }
    }

    /**
     * Completed files come before in-progress ones, since they were written earlier. A file cut
     * short keeps the frames read before the cut.
     */
    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized List<Frame> readFrames() {
        List<Frame> frames = new ArrayList<>();
        List<File> files = listFiles(FileStorage.getCompletedDir());
        files.addAll(listFiles(FileStorage.getInProgressDir()));
        for (File file : files) {
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                Frame frame;
                while ((frame = this.codec.read(in)) != null) {
                    frames.add(frame);
                }
            } catch (IOException e) {
                Logger.error("StreamingFileQueue", "Reading " + file.getName() + " failed", e);
            } finally {
                StringHelper.closeQuietly(in);
            }
        }
        return frames;
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized List<SenderBlock> pendingBlocks() {
        List<SenderBlock> blocks = new ArrayList<>();
        List<File> inFlight = new ArrayList<>(this.blockFiles.values());
        for (File file : listFiles(FileStorage.getCompletedDir())) {
            if (inFlight.contains(file)) {
                continue;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                SenderBlock block = new SenderBlock(new ByteArraySerializer().read(in));
                this.blockFiles.put(block, file);
                blocks.add(block);
            } catch (IOException e) {
                Logger.error("StreamingFileQueue", "Reading " + file.getName() + " failed", e);
            } finally {
                StringHelper.closeQuietly(in);
            }
        }
        return blocks;
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized void markSent(SenderBlock block) {
        File file = this.blockFiles.remove(block);
        if (file != null) {
            FileStorage.deleteFile(file.getAbsolutePath());
        }
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized void markUnsent(SenderBlock block) {
        this.blockFiles.remove(block);
    }

    public static List<File> listFiles(String directory) {
        File[] files = new File(directory).listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }
}
