// Rich text editor page for myeditor.RichEditorV2 and RichEditorV2_forEditorCreativeToolsStickyNotes.
// The Java side calls RE.* and the global functions below; the page reports back by navigating to
// re-callback://<html> after every change and re-state://<formats> when the selection moves, and
// answers isBold/isItalic/isUnderline through the "JSInterface" bridge when one is registered.
var RE = {};
RE.editor = document.getElementById('editor');
RE.range = null;

RE.getHtml = function() {
    return RE.editor.innerHTML;
};

RE.callback = function() {
    window.location.href = 're-callback://' + encodeURIComponent(RE.getHtml());
};

RE.stateCallback = function() {
    var states = [];
    ['bold', 'italic', 'underline'].forEach(function(c) {
        if (document.queryCommandState(c)) states.push(c);
    });
    window.location.href = 're-state://' + encodeURIComponent(states.join(','));
};

// Contents come URL-encoded by java.net.URLEncoder, which writes spaces as '+'.
RE.decode = function(s) {
    return decodeURIComponent(String(s).replace(/\+/g, '%20'));
};

RE.setHtml = function(contents) {
    RE.editor.innerHTML = RE.decode(contents);
    RE.callback();
};

RE.setPlaceholder = function(placeholder) {
    RE.editor.setAttribute('placeholder', placeholder);
};

RE.setBaseTextColor = function(color) {
    RE.editor.style.color = color;
};

RE.setBaseFontSize = function(size) {
    RE.editor.style.fontSize = size;
};

RE.setPadding = function(left, top, right, bottom) {
    RE.editor.style.paddingLeft = left;
    RE.editor.style.paddingTop = top;
    RE.editor.style.paddingRight = right;
    RE.editor.style.paddingBottom = bottom;
};

RE.setBackgroundImage = function(image) {
    document.body.style.backgroundImage = image;
};

RE.setWidth = function(size) {
    RE.editor.style.minWidth = size;
};

RE.setHeight = function(size) {
    RE.editor.style.minHeight = size;
};

RE.setTextAlign = function(align) {
    RE.editor.style.textAlign = align;
};

RE.setVerticalAlign = function(align) {
    RE.editor.style.verticalAlign = align;
};

// Keeps the selection, which a tap on a native dialog takes away, for the insert that follows.
RE.prepareInsert = function() {
    var sel = window.getSelection();
    if (sel.rangeCount > 0) RE.range = sel.getRangeAt(0).cloneRange();
};

RE.restoreRange = function() {
    if (RE.range == null) return;
    var sel = window.getSelection();
    sel.removeAllRanges();
    sel.addRange(RE.range);
};

RE.exec = function(command, value) {
    RE.editor.focus();
    RE.restoreRange();
    document.execCommand(command, false, value);
    RE.callback();
};

RE.setBold = function() { RE.exec('bold', null); };
RE.setItalic = function() { RE.exec('italic', null); };
RE.setUnderline = function() { RE.exec('underline', null); };
RE.setFontSize = function(size) { RE.exec('fontSize', size); };
RE.setHeading = function(heading) { RE.exec('formatBlock', '<h' + heading + '>'); };
RE.setTextColor = function(color) { RE.exec('foreColor', color); };
RE.setTextBackgroundColor = function(color) { RE.exec('hiliteColor', color); };

RE.insertImageMark = function(html) {
    RE.exec('insertHTML', html);
};

RE.insertVideo = function(url, elementId, videoId) {
    RE.exec('insertHTML', '<div id="' + elementId + '" data-video="' + videoId + '"><iframe src="' + url
        + '" width="100%" frameborder="0" allowfullscreen></iframe></div><br>');
};

RE.editor.addEventListener('input', RE.callback);
RE.editor.addEventListener('keyup', RE.stateCallback);
RE.editor.addEventListener('click', RE.stateCallback);

function init_html(contents) {
    RE.setHtml(contents);
}

function answer(name, value) {
    if (window.JSInterface && window.JSInterface[name]) window.JSInterface[name](String(value));
}

function isBold() { answer('isBold', document.queryCommandState('bold')); }
function isItalic() { answer('isItalic', document.queryCommandState('italic')); }
function isUnderline() { answer('isUnderline', document.queryCommandState('underline')); }

// Hands the content the Java side checked back to it.
function checkHtml(text) {
    answer('readHTML', RE.getHtml());
}

function getBodyHeight() {
    return document.body.scrollHeight;
}

function getBodyHeight1() {
    return RE.editor.offsetHeight;
}

function setCoverimage(url) {
    var img = document.getElementById('coverimage');
    img.src = url;
    img.style.display = url ? 'block' : 'none';
}
