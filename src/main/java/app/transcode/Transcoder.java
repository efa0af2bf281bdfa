/*
 * The contract the registry returns: convert a resource, given an options argument.
 */
package app.transcode;

import d5.i_2;

import f5.c0_2;

public interface Transcoder {
    c0_2 transcode(c0_2 resource, i_2 options);
}
