package com.quabevex.app.ui
