/*
 * Copies, appends and deletes files through NIO file channels, reporting failure as false instead
 * of throwing. Both copy overloads create the target's parent directories, delete any existing
 * target and transfer the source from position 0 in one call. Every method that opens channels
 * closes them quietly in finally, whether or not the transfer succeeded. Locations come either as
 * FileLocation pairs or as File objects.
 */
package com.flurry.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class FileProcessor {

    public static boolean copyFile(FileLocation inputLocation, FileLocation outputLocation) {
        FileChannel src = null;
        FileChannel dst = null;

        try {
            File inputFile = new File(inputLocation.directory, inputLocation.fileName);
            File outputFile = new File(outputLocation.directory, outputLocation.fileName);

            // Lets the output stream open inside a directory that does not exist yet; a target
            // without a parent makes getParentFile return null, and the exception is caught as a
            // failed copy.
            outputFile.getParentFile().mkdirs();
            outputFile.delete();

            src = new FileInputStream(inputFile).getChannel();
            dst = new FileOutputStream(outputFile).getChannel();
            // Requests the whole source, from position 0 up to the source size measured at this
            // moment.
            dst.transferFrom(src, 0, src.size());

        } catch (Exception e) {
            Logger.log(6, "FileProcessor", "Copy file failed. "
                    + e.getMessage());
            // Any exception, including a missing input file, is logged at level 6 and turned into
            // false.
            return false;
        } finally {
            StringHelper.closeQuietly(src);
            StringHelper.closeQuietly(dst);
        }

        return true;

    }


    public static boolean copyFile(File inputFile, File outputFile) {
        FileChannel src = null;
        FileChannel dst = null;

        try {
            outputFile.getParentFile().mkdirs();
            outputFile.delete();
            // Creates the empty target explicitly before the stream opens it for writing.
            outputFile.createNewFile();

            src = new FileInputStream(inputFile).getChannel();
            dst = new FileOutputStream(outputFile).getChannel();
            dst.transferFrom(src, 0, src.size());

        } catch (Exception e) {
            Logger.log(6, "FileProcessor", "Copy file failed. "
                    + e.getMessage());
            return false;
        } finally {
            StringHelper.closeQuietly(src);
            StringHelper.closeQuietly(dst);
        }

        return true;

    }

    // Appends the contents of the second location to the file at the first one
    public static boolean appendFile(FileLocation source, FileLocation destination) {
        FileChannel src = null;
        FileChannel dst = null;

        try {
            File sourceFile = new File(source.directory, source.fileName);
            File destinationFile = new File(destination.directory, destination.fileName);

            src = new FileInputStream(destinationFile).getChannel();

            dst = new FileOutputStream(sourceFile, true).getChannel();
            // Writes at the current length of the first file, so a 100-byte file with 40 bytes
            // appended becomes 140 bytes long.
            dst.transferFrom(src, dst.size(), src.size());


        } catch (Exception e) {
            // Unlike the copy methods, a failed append is not logged.
            return false;
        } finally {
            StringHelper.closeQuietly(src);
            StringHelper.closeQuietly(dst);
        }
        return true;
    }

    public static boolean deleteFile(FileLocation inputFileLoc) {
        boolean deleteResult = false;

        String file = inputFileLoc.directory;
        String fileName = inputFileLoc.fileName;

        File fileToDelete = new File(file, fileName);
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed.
        deleteResult = fileToDelete.delete();

        return deleteResult;
    }
}
