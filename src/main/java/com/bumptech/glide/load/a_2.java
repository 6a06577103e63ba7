/*
 * Asks each image header parser in list order about an image and returns the first definite
 * answer, which is a type other than UNKNOWN or an orientation other than -1. The stream methods
 * first make the stream rewindable: when it lacks mark support they wrap it in a
 * MarkableInputStream backed by the array pool. They then rewind it after every parser, so each
 * parser reads from the same start. A null source, an empty list or no definite answer yields
 * UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import io.MarkableInputStream;
import pool.ArrayPool;

public final class a_2 {
   public static ImageHeaderParser.ImageType c(ArrayPool arrayPool, InputStream stream, List<ImageHeaderParser> parsers) throws IOException {
      if(stream == null) {
         return ImageType.UNKNOWN;
      } else {
         InputStream markable = stream;
         if(!stream.markSupported()) {
            markable = new MarkableInputStream(stream, arrayPool);
         }

         // The read limit is 5 * 1024 * 1024 bytes. A parser that reads past it before the reset
         // can leave the mark invalid, and then reset may throw.
         markable.mark(5242880);
         int i = 0;

         for(int size = parsers.size(); i < size; ++i) {
            ImageHeaderParser parser = (ImageHeaderParser)parsers.get(i);

            ImageType type;
            try {
               type = parser.getType(markable);
            } finally {
               // The reset sits in finally, so the stream is rewound even when a parser throws.
               // That exception still propagates, and later parsers are not tried.
               markable.reset();
            }

            if(type != ImageType.UNKNOWN) {
               return type;
            }
         }

         return ImageType.UNKNOWN;
      }
   }

   /**
    * The buffer is handed to each parser as it is, with no position restore here between parsers.
    */
   public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
      if(buffer == null) {
         return ImageType.UNKNOWN;
      } else {
         int i = 0;

         for(int size = parsers.size(); i < size; ++i) {
            ImageType type = ((ImageHeaderParser)parsers.get(i)).getType(buffer);
            if(type != ImageType.UNKNOWN) {
               return type;
            }
         }

         return ImageType.UNKNOWN;
      }
   }

   /**
    * This is the same scan as the stream type lookup, but -1 means no answer and each parser also
    * receives the array pool.
    */
   public static int a(ArrayPool arrayPool, InputStream stream, List<ImageHeaderParser> parsers) throws IOException {
      if(stream == null) {
         return -1;
      } else {
         InputStream markable = stream;
         if(!stream.markSupported()) {
            markable = new MarkableInputStream(stream, arrayPool);
         }

         markable.mark(5242880);
         int i = 0;

         for(int size = parsers.size(); i < size; ++i) {
            ImageHeaderParser parser = (ImageHeaderParser)parsers.get(i);

            int orientation;
            try {
               orientation = parser.getOrientation(markable, arrayPool);
            } finally {
               markable.reset();
            }

            if(orientation != -1) {
               return orientation;
            }
         }

         return -1;
      }
   }
}
