package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Category;

import java.util.List;

/**
 * Read access to Category entities, either all of them or selected by id.
 */
public interface CategoryService {

    /**
     * This method will return all the categories.
     * 
     * @return List<Category>
     */
	List<Category> getCategories();
    
    /** 
     * This method will return categories by given category Ids 
     * 
     * @param categoryIds
     * @return List<Category>
     */
	List<Category> getCategoriesById(List<Long> categoryIds); 
}
