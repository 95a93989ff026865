package com.zenmerio.app.ui
