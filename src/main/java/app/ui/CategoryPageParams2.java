/*
 * Builds the form for one category page. The presenter's contentType, read at call time, and the
 * given category vary. Type "5", ten items per page, page 1 and platform "1" are fixed.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CategoryPageParams2 implements OkHttpTask.FormParamProvider {
        public final NovelCategoryMainFragment presenter;
        public final String category;

        public CategoryPageParams2(NovelCategoryMainFragment presenter, String category) {
            this.presenter = presenter;
            this.category = category;
        }

        @Override
        public final String[] getValues() {
            return new String[]{presenter.contentType, "5", "10", "1", category, "1"};
        }

        @Override
        public final String[] getNames() {
            return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
        }
    }
