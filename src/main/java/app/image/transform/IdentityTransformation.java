/*
 * Transformation that changes nothing: b returns the resource it receives whatever the context and
 * target size, and a writes no bytes to the digest.
 */
package app.image.transform;

import com.bumptech.glide.h_2;

import java.security.MessageDigest;

import m1.l_2;

import o1.w_2;

/** Transformation which returns the supplied {@link w_2} as is. */
public final class IdentityTransformation<T> implements l_2<T> {

  public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

  @Override
  public w_2 b(h_2 context, w_2 resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override
  public void a(MessageDigest messageDigest) {

  }
}
