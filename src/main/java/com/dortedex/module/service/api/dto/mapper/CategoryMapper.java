package com.dortedex.module.service.api.dto.mapper;

import com.dortedex.module.service.api.dto.CommonDto;
import com.dortedex.module.service.entity.Category;

import java.util.List;
import java.util.stream.Collectors;

public class CategoryMapper {

	/**
     * This method will convert a category to CommonDto.
     * 
     * @param category
     * @return CommonDto
     */
	public static CommonDto toCategoryDto(Category category) {
        return CommonDto.builder().id(category.getId()).name(category.getName()).build();
    }

	/**
     * This method will convert list of category Id to Category entity.
     * 
     * @param mappedCategoryId
     * @return List<Category>
     */
	public static List<Category> toCategory(List<Long> mappedCategoryId) {
        return mappedCategoryId.stream().distinct()
                .map(id -> Category.builder().id(id).build()).collect(Collectors.toList());
    }
}
