package com.calvalio.cobbler.patch;

/** What {@link PatchProxy#proxy} answers: whether a patch ran, and what it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
