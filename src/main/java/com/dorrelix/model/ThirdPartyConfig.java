package com.dorrelix.model;

import java.io.Serializable;

/**
 * One third-party platform entry of the video-edit share dialog's list.
 */
public class ThirdPartyConfig implements Serializable {
}
