/*
 * Serves Category lookups straight from CategoryRepository, each public method running in a
 * transaction; the @Where clause on Category keeps rows marked deleted out of both results.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.repository.CategoryRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CategoryServiceImpl implements CategoryService {

	@Autowired private CategoryRepository categoryRepository;

	/**
     * {@inheritDoc}
     */
	@Override
	public List<Category> getCategories() {
		return categoryRepository.findAll();
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public List<Category> getCategoriesById(List<Long> categoryIds) {
		// Ids that match no stored row are skipped rather than reported.
		return categoryRepository.findAllByIdIn(categoryIds);
	}
}
