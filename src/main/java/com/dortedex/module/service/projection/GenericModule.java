/*
 * Spring Data projection through which module queries return selected module columns instead of
 * full entities.
 */
package com.dortedex.module.service.projection;

public interface GenericModule {

    Long getId();

    String getName();

    String getCategory();

    boolean getIsDeleted();

    String getMappedUrl();

    String getThumbnail();

    String getColorCode();

}
