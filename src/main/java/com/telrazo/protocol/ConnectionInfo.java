package com.telrazo.protocol;

/**
 * Header holder of a SectionInfo; it carries no data.
 */
public final class ConnectionInfo {
}
