/*
 * Mutable value holder, built through a Lombok builder, that implements GenericModule with a
 * module's id, name, category, deleted flag, mapped URL, thumbnail and color code.
 */
package com.dortedex.module.service.projection;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class GenericModuleImpl implements GenericModule{

    private Long id;

    private String name;

    private String category;

    private boolean isDeleted;

    private String mappedUrl;

    private String thumbnail;

    private String colorCode;

    /**
     * Hand-written so the accessor is named getIsDeleted; Lombok would name a boolean getter
     * isDeleted().
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }
}
